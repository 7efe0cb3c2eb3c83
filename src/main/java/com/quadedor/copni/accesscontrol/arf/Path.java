/*
 * Models a file reference as an ASN.1 SEQUENCE: a mandatory byte-string path, then optional index
 * and length integers, each limited to 0..65535 by a range constraint. index is untagged and
 * length carries context tag 0, so a decoder can still identify length when index is absent. The
 * presence checks treat null as absent, and the coder's prepared data is shared through a static
 * field.
 */
package com.quadedor.copni.accesscontrol.arf;

import org.bn.CoderFactory;
import org.bn.annotations.ASN1Element;
import org.bn.annotations.ASN1Integer;
import org.bn.annotations.ASN1OctetString;
import org.bn.annotations.ASN1PreparedElement;
import org.bn.annotations.ASN1Sequence;
import org.bn.annotations.constraints.ASN1ValueRangeConstraint;
import org.bn.coders.IASN1PreparedElement;
import org.bn.coders.IASN1PreparedElementData;

/**
 * File location and / or size
 */

@ASN1PreparedElement
@ASN1Sequence(name = "Path", isSet = false )
public class Path implements IASN1PreparedElement {

  /** File path as a byte string **/
  @ASN1OctetString(name ="")
  @ASN1Element( name = "path", isOptional =  false , hasTag =  false, hasDefaultValue =  false)
  private byte[] path = null;
    	

  /** File index **/
    @ASN1Integer(name ="")
  		  @ASN1ValueRangeConstraint(  min = 0, max = 65535)
  @ASN1Element( name = "index", isOptional =  true , hasTag =  false, hasDefaultValue =  false)
  private Integer index = null;
    	

  /** File length **/
    @ASN1Integer(name ="")
  		  @ASN1ValueRangeConstraint(  min = 0, max = 65535)
  @ASN1Element( name = "length", isOptional =  true , hasTag =  true, tag = 0, hasDefaultValue =  false)
  private Integer length = null;
    

    public byte[] getPath() {
        return path;
    }


    public void setPath(byte[] value) {
        this.path = value;
    }
	

    public Integer getIndex() {
        return index;
    }

    /**
     * True exactly when index is non-null; a value of 0 still counts as present.
     */
    public boolean isIndexPresent() {
		boolean ret = false;
		if (null != index) {
			ret = true;
		}
	    return ret;
	}

    /**
     * Accepts any Integer; for example, 70000 is stored here even though the annotation limits the
     * element to 0..65535.
     */
    public void setIndex(Integer value) {
        this.index = value;
    }
	

    public Integer getLength() {
        return length;
    }

    /**
     * True exactly when length is non-null; this is how an optional length is distinguished from a
     * length of 0.
     */
    public boolean isLengthPresent() {
		boolean ret = false;
		if (null != length) {
			ret = true;
		}
	    return ret;
	}

    public void setLength(Integer value) {
        this.length = value;
    }
	
		@Override
    	public void initWithDefaults() {
    }



	/**
	 * Built once from this class's annotations and shared by all Path instances, including those
	 * nested in PKCS15DDO and Rule.
	 */
	private static IASN1PreparedElementData preparedData = CoderFactory.getInstance().newPreparedElementData(Path.class);
	@Override
	public IASN1PreparedElementData getPreparedData() {
		return preparedData;
	}

}
