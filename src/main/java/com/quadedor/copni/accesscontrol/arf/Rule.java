/*
 * Models one access rule as an ASN.1 SEQUENCE: a Target choice followed by a Path to the
 * elementary file that holds the condition blocks. Both elements are mandatory and untagged, so
 * only their order separates them in the encoding. The coder's prepared data is built once and
 * shared through a static field.
 */
package com.quadedor.copni.accesscontrol.arf;

import org.bn.CoderFactory;
import org.bn.annotations.ASN1Element;
import org.bn.annotations.ASN1PreparedElement;
import org.bn.annotations.ASN1Sequence;
import org.bn.coders.IASN1PreparedElement;
import org.bn.coders.IASN1PreparedElementData;

/**
 * Data to determine access to target
 */

@ASN1PreparedElement
@ASN1Sequence(name = "Rule", isSet = false )
public class Rule implements IASN1PreparedElement {

  /**
   * target is encoded first and conditionsFile second; both are mandatory.
   */
  @ASN1Element( name = "target", isOptional =  false , hasTag =  false, hasDefaultValue =  false)
  private Target target = null;
    	

  /** EF with condition-blocks **/
  @ASN1Element( name = "conditionsFile", isOptional =  false , hasTag =  false, hasDefaultValue =  false)
  private Path conditionsFile = null;
    

    public Target getTarget() {
        return target;
    }


    public void setTarget(Target value) {
        this.target = value;
    }
	

    public Path getConditionsFile() {
        return conditionsFile;
    }


    /**
     * Both target and conditionsFile start as null, and initWithDefaults leaves them that way, so
     * callers must set both before encoding.
     */
    public void setConditionsFile(Path value) {
        this.conditionsFile = value;
    }
	
		@Override
    	public void initWithDefaults() {
    }



	/**
	 * Built once from this class's annotations; getPreparedData returns it for every Rule.
	 */
	private static IASN1PreparedElementData preparedData = CoderFactory.getInstance().newPreparedElementData(Rule.class);
	@Override
	public IASN1PreparedElementData getPreparedData() {
		return preparedData;
	}

}
