/*
 * Single-field ASN.1 SEQUENCE that wraps an AID, so the AID sits inside its own sequence rather
 * than appearing bare.
 */
package com.quadedor.copni.accesscontrol.arf;

import org.bn.CoderFactory;
import org.bn.annotations.ASN1Element;
import org.bn.annotations.ASN1PreparedElement;
import org.bn.annotations.ASN1Sequence;
import org.bn.coders.IASN1PreparedElement;
import org.bn.coders.IASN1PreparedElementData;

@ASN1PreparedElement
@ASN1Sequence(name = "ExplicitAid", isSet = false)
public class ExplicitAid implements IASN1PreparedElement {
	
	/**
	 * Required element, yet null until set; getAid returns null before setAid is called.
	 */
	@ASN1Element(name = "aid", hasDefaultValue = false, isOptional = false, hasTag = false)
    private AID aid = null;
       
        
    public AID getAid()
    {
        return this.aid;
    }
    

    public void setAid(AID value)
    {
        this.aid = value;
    }
    
    
    
    @Override
    public void initWithDefaults() {
		
		
	}

/**
 * Coder metadata built once per class and shared by all instances.
 */
private static IASN1PreparedElementData preparedData = CoderFactory.getInstance().newPreparedElementData(ExplicitAid.class);
    @Override
    public IASN1PreparedElementData getPreparedData() {
        return preparedData;
    }
}
