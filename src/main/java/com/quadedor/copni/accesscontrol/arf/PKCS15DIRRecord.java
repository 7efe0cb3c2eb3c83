/*
 * Models an application directory record as a boxed ASN.1 type. The outer class holds one inner
 * sequence in its value field under tag 1, tag class 64. The inner sequence carries aid, an
 * optional label, path and an optional ddo under tags 15, 16, 17 and 19 of that same class.
 * Encoding starts at the outer object and descends into the inner sequence's own prepared data;
 * the optional ddo in turn brings in PKCS15DDO and Path. aid and path are not optional, so both
 * must be set before encoding. Each of the two classes caches its prepared element data in its own
 * static field.
 */
package com.quadedor.copni.accesscontrol.arf;

import org.bn.CoderFactory;
import org.bn.annotations.ASN1BoxedType;
import org.bn.annotations.ASN1Element;
import org.bn.annotations.ASN1OctetString;
import org.bn.annotations.ASN1PreparedElement;
import org.bn.annotations.ASN1Sequence;
import org.bn.annotations.ASN1String;
import org.bn.coders.IASN1PreparedElement;
import org.bn.coders.IASN1PreparedElementData;

/**
 * ASN.1 structure (typed as ASN.1 sequence) for PKCS#15 DIR record
 */

@ASN1PreparedElement  
@ASN1BoxedType (name = "PKCS15DIRRecord")
public class PKCS15DIRRecord implements IASN1PreparedElement 
{

     // The sequence body of the record; it is reached only through the outer value field, which
     // supplies the wrapping tag 1.
     @ASN1PreparedElement
     @ASN1Sequence(name = "PKCS15DIRRecord", isSet = false )
    public static class PKCS15DIRRecordSequenceType implements IASN1PreparedElement 
    {
    
	
    	/** AID **/
        @ASN1OctetString(name ="")
        @ASN1Element( name = "aid", isOptional =  false , hasTag =  true, tag = 15, tagClass = 64, hasDefaultValue =  false )
        private byte[] aid = null;
    	

    	

        /**
         * label is an optional string element, stringType 12 and non-UCS, and it is left out
         * whenever the field is null.
         */
        @ASN1String( name = "", stringType = 12, isUCS = false )

        @ASN1Element( name = "label", isOptional =  true , hasTag =  true, tag = 16, tagClass = 64, hasDefaultValue =  false )
        private String label = null;
    	

        @ASN1OctetString(name ="")
        @ASN1Element( name = "path", isOptional =  false , hasTag =  true, tag = 17, tagClass = 64, hasDefaultValue =  false )
        private byte[] path = null;
    	

        /**
         * Optional nested PKCS15DDO. Its oid, and any paths it contains, are encoded inside this
         * element's tag 19.
         */
        @ASN1Element( name = "ddo", isOptional =  true , hasTag =  true, tag = 19, tagClass = 64, hasDefaultValue =  false )
        private PKCS15DDO ddo = null;
    

    	public byte[] getAid() {
        return aid;
    	}
    	
    	
        public void setAid(byte[] value) {
            this.aid = value;
        }
        
    	

    	public String getLabel() {
        return label;
    	}

        /**
         * True exactly when label is non-null; an empty string still counts as present.
         */
        public boolean isLabelPresent() {
			boolean ret = false;
			if (null != label) {
				ret = true;
			}
	        return ret;
		}
    	
    	
        public void setLabel(String value) {
            this.label = value;
        }
        
    	

    	public byte[] getPath() {
        return path;
    	}
    	
    	
        public void setPath(byte[] value) {
            this.path = value;
        }
        
    	

    	public PKCS15DDO getDdo() {
        return ddo;
    	}

        /**
         * True exactly when ddo is non-null; the nested object's own fields are not checked.
         */
        public boolean isDdoPresent() {
			boolean ret = false;
			if (null != ddo) {
				ret = true;
			}
	        return ret;
		}
    	
    	
        public void setDdo(PKCS15DDO value) {
            this.ddo = value;
        }
        
    	
		@Override
    	public void initWithDefaults() {
    	}

	
			/**
			 * Prepared data for the inner class, kept separate from the outer class's field so
			 * each type keeps its own annotations.
			 */
			private static IASN1PreparedElementData preparedData_PKCS15DIRRecordSequenceType = CoderFactory.getInstance().newPreparedElementData(PKCS15DIRRecordSequenceType.class);
			@Override
			public IASN1PreparedElementData getPreparedData() {
				return preparedData_PKCS15DIRRecordSequenceType;
			}

    }

        // The single mandatory element of the boxed type; it is null on a new instance and must be
        // set before encoding.
        @ASN1Element( name = "PKCS15DIRRecord", isOptional =  false , hasTag =  true, tag = 1, tagClass = 64, hasDefaultValue =  false )
        private PKCS15DIRRecord.PKCS15DIRRecordSequenceType value = null;

    
	public void setValue(PKCS15DIRRecord.PKCS15DIRRecordSequenceType value)
	{
		this.value = value;
	}

	public PKCS15DIRRecord.PKCS15DIRRecordSequenceType getValue()
	{
	  return this.value;
	}

	@Override
	public void initWithDefaults() {
	}

	// Built once for the outer boxed class; getPreparedData returns this same object for every
	// record.
	private static IASN1PreparedElementData preparedData = CoderFactory.getInstance().newPreparedElementData(PKCS15DIRRecord.class);
	@Override
	public IASN1PreparedElementData getPreparedData() {
		return preparedData;
	}

}
