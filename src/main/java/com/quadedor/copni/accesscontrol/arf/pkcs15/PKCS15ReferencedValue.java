/*
 * ASN.1 CHOICE named PKCS15ReferencedValue between a PKCS15Path and a url string of stringType 19.
 * Each select method clears the other alternative, so at most one stays non-null, and the
 * is...Selected methods test for non-null.
 */
package com.quadedor.copni.accesscontrol.arf.pkcs15;

import org.bn.CoderFactory;
import org.bn.annotations.ASN1Choice;
import org.bn.annotations.ASN1Element;
import org.bn.annotations.ASN1PreparedElement;
import org.bn.annotations.ASN1String;
import org.bn.coders.IASN1PreparedElement;
import org.bn.coders.IASN1PreparedElementData;

@ASN1PreparedElement
@ASN1Choice(name = "PKCS15ReferencedValue")
public class PKCS15ReferencedValue implements IASN1PreparedElement {

    @ASN1Element(name = "path", isOptional = false, hasTag = false, hasDefaultValue = false)
    private PKCS15Path path = null;
    public PKCS15Path getPath() {
        return this.path;
    }

    public boolean isPathSelected() {
        return path != null;
    }
    private void setPath(PKCS15Path value) {
        this.path = value;
    }
    /**
     * Example: after selectUrl(u) and then selectPath(p), path is p, url is null and isUrlSelected
     * returns false.
     */
    public void selectPath(PKCS15Path value) {
        this.path = value;
        setUrl(null);
    }

    @ASN1String(name = "", stringType = 19, isUCS = false)
    @ASN1Element(name = "url", isOptional = false, hasTag = false, hasDefaultValue = false)
    private String url = null;
    public String getUrl() {
        return this.url;
    }
    public boolean isUrlSelected() {
        return url != null;
    }
    private void setUrl(String value) {
        this.url = value;
    }
    /**
     * Clears path, so selectUrl(null) leaves neither alternative selected.
     */
    public void selectUrl(String value) {
        this.url = value;
        setPath(null);
    }

    public void initWithDefaults() {}

    /**
     * Built once at class load and shared by every instance.
     */
    private static IASN1PreparedElementData preparedData = CoderFactory.getInstance().newPreparedElementData(PKCS15ReferencedValue.class);
    public IASN1PreparedElementData getPreparedData() {
        return preparedData;
    }

}
