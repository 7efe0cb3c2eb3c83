/*
 * ASN.1 CHOICE named PKCS15DataObjects whose only alternative is a PKCS15Path; PKCS15Objects holds
 * it under context tag 7.
 */
package com.quadedor.copni.accesscontrol.arf.pkcs15;

import org.bn.CoderFactory;
import org.bn.annotations.ASN1Choice;
import org.bn.annotations.ASN1Element;
import org.bn.annotations.ASN1PreparedElement;
import org.bn.coders.IASN1PreparedElement;
import org.bn.coders.IASN1PreparedElementData;

@ASN1PreparedElement
@ASN1Choice(name = "PKCS15DataObjects")
public class PKCS15DataObjects implements IASN1PreparedElement {

    @ASN1Element(name = "path", isOptional = false, hasTag = false, hasDefaultValue = false)
    private PKCS15Path path = null;
    public PKCS15Path getPath() {
        return this.path;
    }
    /**
     * The choice counts as selected when path is non-null, so selectPath(null) leaves nothing
     * selected.
     */
    public boolean isPathSelected() {
        return path != null;
    }
    private void setPath(PKCS15Path value) {
        this.path = value;
    }
    public void selectPath(PKCS15Path value) {
        this.path = value;
    }

    public void initWithDefaults() {}

    /**
     * Class-wide coder metadata, created once at class load and returned by getPreparedData.
     */
    private static IASN1PreparedElementData preparedData = CoderFactory.getInstance().newPreparedElementData(PKCS15DataObjects.class);
    public IASN1PreparedElementData getPreparedData() {
        return preparedData;
    }

}
