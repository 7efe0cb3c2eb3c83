/*
 * Wraps an AID octet string as a boxed ASN.1 type for the org.bn coder. The constructors and both
 * setValue overloads end by storing one byte array, which getValue returns.
 */
package com.quadedor.copni.accesscontrol.arf;

import org.bn.CoderFactory;
import org.bn.annotations.ASN1BoxedType;
import org.bn.annotations.ASN1OctetString;
import org.bn.annotations.ASN1PreparedElement;
import org.bn.coders.IASN1PreparedElement;
import org.bn.coders.IASN1PreparedElementData;
import org.bn.types.BitString;

@ASN1PreparedElement
@ASN1BoxedType ( name = "AID" )
public class AID implements IASN1PreparedElement {
	// Null until set. The array reference is kept as given, so later changes to the caller's array
	// show through here.
	@ASN1OctetString( name = "AID" )
    private byte[] value = null;
    
	public AID()
	{
	}
	
	public AID(byte[] value)
	{
		this.value = value;
	}

	public AID(BitString value)
	{
		setValue(value);
	}

		
    public void setValue(byte[] value)
    {
        this.value = value;
    }


    public void setValue(BitString btStr)
    {
        this.value = btStr.getValue();
    }
    
    
    
    public byte[] getValue()
    {
        return value;
    }


	@Override
	public void initWithDefaults() {
		
		
	}

// Built once when the class loads and shared by every instance; getPreparedData hands back this
// same object.
private static IASN1PreparedElementData preparedData = CoderFactory.getInstance().newPreparedElementData(AID.class);
    @Override
    public IASN1PreparedElementData getPreparedData() {
        return preparedData;
    }


}
