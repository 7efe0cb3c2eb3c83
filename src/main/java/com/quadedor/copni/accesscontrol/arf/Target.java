/*
 * Models an ASN.1 CHOICE between three alternatives: an explicit aid under tag 0, or one of the
 * content-free defaultAid and others markers under tags 1 and 2. The selected alternative is the
 * one whose field is non-null. Each selectX method stores its value and clears the other two
 * fields. The raw setters are private, so outside code cannot leave two alternatives set at once.
 * Each isXSelected method reports whether its field is non-null.
 */
package com.quadedor.copni.accesscontrol.arf;

import org.bn.CoderFactory;
import org.bn.annotations.ASN1Choice;
import org.bn.annotations.ASN1Element;
import org.bn.annotations.ASN1Null;
import org.bn.annotations.ASN1PreparedElement;
import org.bn.coders.IASN1PreparedElement;
import org.bn.coders.IASN1PreparedElementData;

/**
 * Determine usage target by specifying enclosed DO
 */

@ASN1PreparedElement
@ASN1Choice(name = "Target" )
public class Target implements IASN1PreparedElement {

    /**
     * Tag 0 alternative; it holds the ExplicitAid value when this choice is selected.
     */
    @ASN1Element( name = "aid", isOptional =  false , hasTag =  true, tag = 0, hasDefaultValue =  false)
    private ExplicitAid aid = null;
    	

  /** Unspecified explicit load application event **/
    @ASN1Null(name ="defaultAid")
    @ASN1Element( name = "defaultAid", isOptional =  false , hasTag =  true, tag = 1, hasDefaultValue =  false)
    private org.bn.types.NullObject defaultAid = null;
    	

  /** Any event **/
    @ASN1Null(name ="others")
    @ASN1Element( name = "others", isOptional =  false , hasTag =  true, tag = 2, hasDefaultValue =  false)
    private org.bn.types.NullObject others = null;
    

        public ExplicitAid getAid() {
    	return aid;
    	}
    	
        public boolean isAidSelected() {
    	boolean ret = false;
    	if (null != aid) {
    	    ret = true;
    	}
        return ret;
        }
    	
    	
        private void setAid(ExplicitAid value) {
            this.aid = value;
        }
        
    	
        /**
         * Stores the value and clears both null markers. selectAid(null) therefore leaves all
         * three fields null, and no alternative is selected.
         */
        public void selectAid(ExplicitAid value) {
            setAid (value);
            setDefaultAid(null);
            setOthers(null);
        }


       public org.bn.types.NullObject getDefaultAid() {
    	return defaultAid;
    	}
    	
        public boolean isDefaultAidSelected() {
    	boolean ret = false;
    	if (null != defaultAid) {
    	    ret = true;
    	}
        return ret;
        }
    	
    	
        private void setDefaultAid(org.bn.types.NullObject value) {
            this.defaultAid = value;
        }
        
    	
        /**
         * A NULL alternative has no content; creating a fresh NullObject is what makes defaultAid
         * non-null, which marks it as selected.
         */
        public void selectDefaultAid() {
	       selectDefaultAid(new org.bn.types.NullObject());
	    }
	
        /**
         * Passing null clears every alternative, leaving the choice with nothing selected.
         */
        public void selectDefaultAid(org.bn.types.NullObject value) {
            setDefaultAid(value);
            setAid(null);
            setOthers(null);
        }


       public org.bn.types.NullObject getOthers() {
    	return others;
    	}
    	
        public boolean isOthersSelected() {
    	boolean ret = false;
    	if (null != others) {
    	    ret = true;
    	}
        return ret;
        }
    	
    	
        private void setOthers(org.bn.types.NullObject value) {
            this.others = value;
        }
        
    	
        /**
         * Same pattern as selectDefaultAid: a new NullObject marks others as the selected
         * alternative.
         */
        public void selectOthers() {
	       selectOthers(new org.bn.types.NullObject());
	    }
	
        /**
         * Clears aid and defaultAid after setting others, so at most one field is non-null after
         * the call.
         */
        public void selectOthers(org.bn.types.NullObject value) {
            setOthers(value);
            setAid(null);
            setDefaultAid(null);
        }


    	@Override
        public void initWithDefaults() {
    }

	/**
	 * Built once from this class's annotations and shared by every Target instance.
	 */
	private static IASN1PreparedElementData preparedData = CoderFactory.getInstance().newPreparedElementData(Target.class);
	@Override
	public IASN1PreparedElementData getPreparedData() {
		return preparedData;
	}


}
