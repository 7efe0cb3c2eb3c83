/*
 * Boxed ASN.1 string named PKCS15Label, coded with stringType 12 under a 0 to 32 size constraint,
 * that holds one Java String.
 */
package com.quadedor.copni.accesscontrol.arf.pkcs15;

import org.bn.CoderFactory;
import org.bn.annotations.ASN1BoxedType;
import org.bn.annotations.ASN1PreparedElement;
import org.bn.annotations.ASN1String;
import org.bn.annotations.constraints.ASN1ValueRangeConstraint;
import org.bn.coders.IASN1PreparedElement;
import org.bn.coders.IASN1PreparedElementData;

@ASN1PreparedElement
@ASN1BoxedType(name = "PKCS15Label")
public class PKCS15Label implements IASN1PreparedElement {

    @ASN1String(name = "PKCS15Label", stringType = 12, isUCS = false)
    @ASN1ValueRangeConstraint(min = 0l, max = 32l)
    private String value;

    /**
     * Leaves value null until setValue is called.
     */
    public PKCS15Label() {}

    public PKCS15Label(String value) {
        setValue(value);
    }
    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }

    public void initWithDefaults() {}

    /**
     * Created once per class and shared by all instances through getPreparedData.
     */
    private static IASN1PreparedElementData preparedData = CoderFactory.getInstance().newPreparedElementData(PKCS15Label.class);
    public IASN1PreparedElementData getPreparedData() {
        return preparedData;
    }

}
