/*
 * Models a PKCS#15 discretionary data object as an ASN.1 SEQUENCE for the BinaryNotes (org.bn)
 * coder: a mandatory object identifier followed by up to three optional Path elements. The
 * annotations drive encoding and decoding. odfPath is untagged, while tokenInfoPath and unusedPath
 * carry context tags 0 and 1, which lets a decoder tell the trailing optional paths apart. Each
 * isXPresent method treats a null field as absent. The coder's prepared data is built once per
 * class in a static field and shared by all instances.
 */
package com.quadedor.copni.accesscontrol.arf;

import org.bn.CoderFactory;
import org.bn.annotations.ASN1Element;
import org.bn.annotations.ASN1ObjectIdentifier;
import org.bn.annotations.ASN1PreparedElement;
import org.bn.annotations.ASN1Sequence;
import org.bn.coders.IASN1PreparedElement;
import org.bn.coders.IASN1PreparedElementData;

/**
 * Application Discretionary Data Object
 * Extract of PKCS15 DIR file content
 */

@ASN1PreparedElement
@ASN1Sequence(name = "PKCS15DDO", isSet = false )
public class PKCS15DDO implements IASN1PreparedElement {

  /** Application/PKCS#15 Object ID **/
  @ASN1ObjectIdentifier(name ="")
  @ASN1Element( name = "oid", isOptional =  false , hasTag =  false, hasDefaultValue =  false)
  private org.bn.types.ObjectIdentifier oid = null;
    	

  /** Path to ODF file **/
  @ASN1Element( name = "odfPath", isOptional =  true , hasTag =  false, hasDefaultValue =  false)
  private Path odfPath = null;
    	

  /** Path to PKCS#15 TokenInfo file **/
  @ASN1Element( name = "tokenInfoPath", isOptional =  true , hasTag =  true, tag = 0, hasDefaultValue =  false)
  private Path tokenInfoPath = null;
    	

  /** Path to unused information file **/
  @ASN1Element( name = "unusedPath", isOptional =  true , hasTag =  true, tag = 1, hasDefaultValue =  false)
  private Path unusedPath = null;
    

    public org.bn.types.ObjectIdentifier getOid() {
        return oid;
    }


    /**
     * oid is the only mandatory element of this sequence and comes first.
     */
    public void setOid(org.bn.types.ObjectIdentifier value) {
        this.oid = value;
    }
	

    public Path getOdfPath() {
        return odfPath;
    }

    /**
     * True exactly when odfPath is non-null; a fresh instance reports false because the field
     * starts as null.
     */
    public boolean isOdfPathPresent() {
		boolean ret = false;
		if (null != odfPath) {
			ret = true;
		}
	    return ret;
	}

    public void setOdfPath(Path value) {
        this.odfPath = value;
    }
	

    public Path getTokenInfoPath() {
        return tokenInfoPath;
    }

    public boolean isTokenInfoPathPresent() {
		boolean ret = false;
		if (null != tokenInfoPath) {
			ret = true;
		}
	    return ret;
	}

    public void setTokenInfoPath(Path value) {
        this.tokenInfoPath = value;
    }
	

    public Path getUnusedPath() {
        return unusedPath;
    }

    /**
     * Only tag 1 separates unusedPath from tokenInfoPath (tag 0), so this presence test and the
     * tag pair must stay consistent with the decoder.
     */
    public boolean isUnusedPathPresent() {
		boolean ret = false;
		if (null != unusedPath) {
			ret = true;
		}
	    return ret;
	}

    public void setUnusedPath(Path value) {
        this.unusedPath = value;
    }
	
		/**
		 * Left empty: no element declares a default value, so every field stays null until a
		 * setter or the decoder fills it.
		 */
		@Override
    	public void initWithDefaults() {
    }



	/**
	 * Built once when the class loads and returned by getPreparedData for every instance. It is
	 * built from this class so the coder reads these field annotations.
	 */
	private static IASN1PreparedElementData preparedData = CoderFactory.getInstance().newPreparedElementData(PKCS15DDO.class);
	@Override
	public IASN1PreparedElementData getPreparedData() {
		return preparedData;
	}

}
