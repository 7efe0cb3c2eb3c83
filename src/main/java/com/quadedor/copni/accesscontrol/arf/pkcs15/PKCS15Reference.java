/*
 * Boxed ASN.1 INTEGER named PKCS15Reference, constrained to 0 through 255 and held as a nullable
 * Integer that the coders reach through the prepared metadata.
 */
package com.quadedor.copni.accesscontrol.arf.pkcs15;

import org.bn.CoderFactory;
import org.bn.annotations.ASN1BoxedType;
import org.bn.annotations.ASN1Integer;
import org.bn.annotations.ASN1PreparedElement;
import org.bn.annotations.constraints.ASN1ValueRangeConstraint;
import org.bn.coders.IASN1PreparedElement;
import org.bn.coders.IASN1PreparedElementData;

@ASN1PreparedElement
@ASN1BoxedType(name = "PKCS15Reference")
public class PKCS15Reference implements IASN1PreparedElement {

    @ASN1Integer(name = "PKCS15Reference")
    @ASN1ValueRangeConstraint(min = 0l, max = 255l)
    private Integer value;

    /**
     * Leaves value null until setValue or the other constructor sets it.
     */
    public PKCS15Reference() {}

    public PKCS15Reference(Integer value) {
        setValue(value);
    }

    /**
     * Accepts any Integer, including null or a value outside 0 to 255; the range appears only in
     * the annotation.
     */
    public void setValue(Integer value) {
        this.value = value;
    }

    public Integer getValue() {
        return this.value;
    }

    public void initWithDefaults() {}

    private static IASN1PreparedElementData preparedData = CoderFactory.getInstance().newPreparedElementData(PKCS15Reference.class);
    public IASN1PreparedElementData getPreparedData() {
        return preparedData;
    }

}
