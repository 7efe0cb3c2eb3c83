/*
 * ASN.1 SEQUENCE named PKCS15Path that holds a required octet-string path plus two optional
 * integers, index and length, with length under context tag 0. Each optional field counts as
 * absent while it is null, and the is...Present methods test exactly that.
 */
package com.quadedor.copni.accesscontrol.arf.pkcs15;

import org.bn.CoderFactory;
import org.bn.annotations.ASN1Element;
import org.bn.annotations.ASN1Integer;
import org.bn.annotations.ASN1OctetString;
import org.bn.annotations.ASN1PreparedElement;
import org.bn.annotations.ASN1Sequence;
import org.bn.coders.IASN1PreparedElement;
import org.bn.coders.IASN1PreparedElementData;

@ASN1PreparedElement
@ASN1Sequence( name = "PKCS15Path", isSet = false)
public class PKCS15Path  implements IASN1PreparedElement {

    @ASN1OctetString(name = "")
    @ASN1Element(name = "path", isOptional =  false, hasTag =  false, hasDefaultValue =  false)
    private byte[] path = null;

    /**
     * Optional per its annotation; a null here is what isIndexPresent reports as absent.
     */
    @ASN1Integer(name = "")
    @ASN1Element(name = "index", isOptional =  true , hasTag =  false, hasDefaultValue =  false)
    private Long index =  null;

    /**
     * Optional and tagged 0; a null here is what isLengthPresent reports as absent.
     */
    @ASN1Integer(name = "")
    @ASN1Element(name = "length", isOptional =  true , hasTag =  true , tag = 0, hasDefaultValue =  false)
    private Long length =  null;


    public byte[] getPath() {
        return this.path;
    }
    /**
     * Keeps the caller's array by reference rather than a copy.
     */
    public void setPath(byte[] value) {
        this.path = value;
    }


    public Long getIndex() {
        return this.index;
    }
    public boolean isIndexPresent() {
        return index != null;
    }
    public void setIndex(Long value) {
        this.index = value;
    }


    public Long getLength() {
        return this.length;
    }
    public boolean isLengthPresent() {
        return length != null;
    }
    public void setLength(Long value) {
        this.length = value;
    }


    /**
     * Sets nothing, so index and length stay null unless set explicitly.
     */
    public void initWithDefaults() {
    }

    private static IASN1PreparedElementData preparedData = CoderFactory.getInstance().newPreparedElementData(PKCS15Path.class);
    public IASN1PreparedElementData getPreparedData() {
        return preparedData;
    }

}
