/*
 * Boxed ASN.1 OCTET STRING named PKCS15Identifier, limited by its constraint to 0 to 32 bytes. It
 * can be filled from a raw byte array or from the bytes a BitString returns.
 */
package com.quadedor.copni.accesscontrol.arf.pkcs15;

import org.bn.CoderFactory;
import org.bn.annotations.ASN1BoxedType;
import org.bn.annotations.ASN1OctetString;
import org.bn.annotations.ASN1PreparedElement;
import org.bn.annotations.constraints.ASN1ValueRangeConstraint;
import org.bn.coders.IASN1PreparedElement;
import org.bn.coders.IASN1PreparedElementData;
import org.bn.types.BitString;

@ASN1PreparedElement
@ASN1BoxedType(name = "PKCS15Identifier")
public class PKCS15Identifier implements IASN1PreparedElement {

    @ASN1OctetString(name = "PKCS15Identifier")
    @ASN1ValueRangeConstraint(min = 0l, max = 32l)
    private byte[] value = null;

    public PKCS15Identifier() {
        // default constructor
    }
    public PKCS15Identifier(byte[] value) {
        setValue(value);
    }
    public PKCS15Identifier(BitString btStr) {
        setValue(btStr);
    }

    /**
     * Stores the caller's array itself, so later changes to that array show up in this value.
     */
    public void setValue(byte[] value) {
        this.value = value;
    }

    /**
     * Takes the byte array from btStr.getValue(); a null btStr throws NullPointerException.
     */
    public void setValue(BitString btStr) {
        this.value = btStr.getValue();
    }

    public byte[] getValue() {
        return this.value;
    }

    public void initWithDefaults() {}

    private static IASN1PreparedElementData preparedData = CoderFactory.getInstance().newPreparedElementData(PKCS15Identifier.class);
    public IASN1PreparedElementData getPreparedData() {
        return preparedData;
    }

}
