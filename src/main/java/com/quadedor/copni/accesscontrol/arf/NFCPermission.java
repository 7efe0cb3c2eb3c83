/*
 * Boxed ASN.1 BOOLEAN for NFC permission. It is stored as a nullable Boolean that the constructors
 * and setValue fill and getValue returns unchanged.
 */
package com.quadedor.copni.accesscontrol.arf;

import org.bn.CoderFactory;
import org.bn.annotations.ASN1Boolean;
import org.bn.annotations.ASN1BoxedType;
import org.bn.annotations.ASN1PreparedElement;
import org.bn.coders.IASN1PreparedElement;
import org.bn.coders.IASN1PreparedElementData;

@ASN1PreparedElement
@ASN1BoxedType ( name = "NFCPermission" )
public class NFCPermission implements IASN1PreparedElement {

	  // Null means not yet set; unboxing getValue to boolean while it is null throws
	  // NullPointerException.
	  @ASN1Boolean( name = "NFCPermission" )
    private Boolean value = null;
    
	public NFCPermission()
	{
	}
	
	public NFCPermission(Boolean value)
	{
		this.value = value;
	}

		
    public void setValue(Boolean value)
    {
        this.value = value;
    }

    
    
    
    public Boolean getValue()
    {
        return this.value;
    }


	@Override
	public void initWithDefaults() {
		
		
	}

// Shared coder metadata, built once when the class loads.
private static IASN1PreparedElementData preparedData = CoderFactory.getInstance().newPreparedElementData(NFCPermission.class);
    @Override
    public IASN1PreparedElementData getPreparedData() {
        return preparedData;
    }
}
