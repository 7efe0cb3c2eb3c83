/*
 * ASN.1 CHOICE with a single alternative, an NFC permission under context tag [0]. The select
 * method only stores the value, since there is no other branch to clear. isNfcPermissionSelected
 * reports whether that value is non-null.
 */
package com.quadedor.copni.accesscontrol.arf;

import org.bn.CoderFactory;
import org.bn.annotations.ASN1Choice;
import org.bn.annotations.ASN1Element;
import org.bn.annotations.ASN1PreparedElement;
import org.bn.coders.IASN1PreparedElement;
import org.bn.coders.IASN1PreparedElementData;

@ASN1PreparedElement
@ASN1Choice ( name = "NFCAccessRule" )
public class NFCAccessRule implements IASN1PreparedElement 
{
	
	@ASN1Element( name = "nfcPermission", hasTag = true, tag = 0, hasDefaultValue = false, isOptional =  false  )
    private NFCPermission nfcPermission = null;
       
        
    public NFCPermission getNfcPermission()
    {
        return this.nfcPermission;
    }
    public boolean isNfcPermissionSelected()
    {
    	if(this.nfcPermission != null)
    		return true;
    	
    	return false;
    }
    
    // Private, so selectNfcPermission is the public way to set the alternative.
    private void setNfcPermission(NFCPermission nfcPermission)
    {
        this.nfcPermission = nfcPermission;
    }
    // Unlike the two-branch choices, there is nothing to clear here; passing null leaves the
    // choice unselected.
    public void selectNfcPermission(NFCPermission nfcPermission)
    {
        this.nfcPermission = nfcPermission;
    }
    
    
    
    
    @Override
    public void initWithDefaults()
    {
    }

// Shared per-class coder metadata, created once.
private static IASN1PreparedElementData preparedData = CoderFactory.getInstance().newPreparedElementData(NFCAccessRule.class);
    @Override
    public IASN1PreparedElementData getPreparedData() {
        return preparedData;
    }
}
