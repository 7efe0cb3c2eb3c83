/*
 * ASN.1 CHOICE named PKCS15Objects whose only alternative, dataObjects, carries context tag 7 and
 * wraps a PKCS15DataObjects. ODF boxes one of these, so a decoded value nests as ODF, then
 * PKCS15Objects, then PKCS15DataObjects, then PKCS15Path.
 */
package com.quadedor.copni.accesscontrol.arf.pkcs15;

import org.bn.CoderFactory;
import org.bn.annotations.ASN1Choice;
import org.bn.annotations.ASN1Element;
import org.bn.annotations.ASN1PreparedElement;
import org.bn.coders.IASN1PreparedElement;
import org.bn.coders.IASN1PreparedElementData;

@ASN1PreparedElement
@ASN1Choice(name = "PKCS15Objects")
public class PKCS15Objects implements IASN1PreparedElement {

    @ASN1Element(name = "dataObjects", isOptional = false, hasTag = true, tag = 7, hasDefaultValue = false)
    private PKCS15DataObjects dataObjects = null;
    public PKCS15DataObjects getDataObjects() {
        return this.dataObjects;
    }
    /**
     * Selection means dataObjects is non-null; passing null to selectDataObjects clears it.
     */
    public boolean isDataObjectsSelected() {
        return dataObjects != null;
    }
    private void setDataObjects(PKCS15DataObjects value) {
        this.dataObjects = value;
    }
    public void selectDataObjects(PKCS15DataObjects value) {
        this.dataObjects = value;
    }

    public void initWithDefaults() {}

    /**
     * Class-wide coder metadata built once at class load.
     */
    private static IASN1PreparedElementData preparedData = CoderFactory.getInstance().newPreparedElementData(PKCS15Objects.class);
    public IASN1PreparedElementData getPreparedData() {
        return preparedData;
    }

}
