/*
 * Boxed ASN.1 octet string holding one APDU filter; byte-array and BitString inputs both end in
 * the single value field.
 */
package com.quadedor.copni.accesscontrol.arf;

import org.bn.CoderFactory;
import org.bn.annotations.ASN1BoxedType;
import org.bn.annotations.ASN1OctetString;
import org.bn.annotations.ASN1PreparedElement;
import org.bn.annotations.constraints.ASN1SizeConstraint;
import org.bn.coders.IASN1PreparedElement;
import org.bn.coders.IASN1PreparedElementData;
import org.bn.types.BitString;

@ASN1PreparedElement
@ASN1BoxedType ( name = "APDUFilter" )
public class APDUFilter implements IASN1PreparedElement {
	// The size constraint limits the octet string to at most 8 bytes; the setters store arrays of
	// any length, including null.
	@ASN1OctetString( name = "APDUFilter" )
	@ASN1SizeConstraint ( 
				max = 8
	)
	
    private byte[] value = null;
    
	public APDUFilter()
	{
	}
	
	public APDUFilter(byte[] value)
	{
		this.value = value;
	}

	public APDUFilter(BitString value)
	{
		setValue(value);
	}

		
    public void setValue(byte[] value)
    {
        this.value = value;
    }


    // Replaces value with the BitString's byte array; a null btStr throws NullPointerException.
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

// Per-class coder metadata, created once at class load and returned by every instance.
private static IASN1PreparedElementData preparedData = CoderFactory.getInstance().newPreparedElementData(APDUFilter.class);
    @Override
    public IASN1PreparedElementData getPreparedData() {
        return preparedData;
    }


}
