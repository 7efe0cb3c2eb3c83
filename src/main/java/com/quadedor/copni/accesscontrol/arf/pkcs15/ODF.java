/*
 * Wraps one PKCS15Objects value as the boxed ASN.1 type ODF so the BinaryNotes coders can encode
 * and decode it. The coder works from the annotated field and from the class-wide prepared
 * metadata that getPreparedData returns.
 */
package com.quadedor.copni.accesscontrol.arf.pkcs15;

import org.bn.CoderFactory;
import org.bn.annotations.ASN1BoxedType;
import org.bn.annotations.ASN1Element;
import org.bn.annotations.ASN1PreparedElement;
import org.bn.coders.IASN1PreparedElement;
import org.bn.coders.IASN1PreparedElementData;

@ASN1PreparedElement
@ASN1BoxedType(name = "ODF")
public class ODF implements IASN1PreparedElement {

    @ASN1Element(name = "ODF", isOptional = false, hasTag = false, hasDefaultValue = false)
    private PKCS15Objects value;

    public void setValue(PKCS15Objects value) {
        this.value = value;
    }

    public PKCS15Objects getValue() {
        return this.value;
    }

    public void initWithDefaults() {}

    /**
     * Built once when the class loads and shared by every instance.
     */
    private static IASN1PreparedElementData preparedData = CoderFactory.getInstance().newPreparedElementData(ODF.class);
    public IASN1PreparedElementData getPreparedData() {
        return preparedData;
    }

}
