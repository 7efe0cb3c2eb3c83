/*
 * Boxed ASN.1 octet string holding a certificate hash of at most 20 bytes. The constructors and
 * setters take byte arrays or BitStrings and fill the single value field that getValue returns.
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
@ASN1BoxedType (name = "CertHash")
public class CertHash implements IASN1PreparedElement
{
	
	// The 20-byte limit is declared for the coder; the setters accept arrays of any length, and
	// null.
	@ASN1OctetString(name = "CertHash")
	@ASN1SizeConstraint(max = 20)
	private byte[] value = null;
    
	public CertHash()
	{
	}
	
	public CertHash(byte[] value)
	{
		this.value = value;
	}

	public CertHash(BitString value)
	{
		setValue(value);
	}

		
    public void setValue(byte[] value)
    {
        this.value = value;
    }


    // Takes the byte array out of the BitString; btStr must be non-null.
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

// Built once on class load and returned by every instance's getPreparedData.
private static IASN1PreparedElementData preparedData = CoderFactory.getInstance().newPreparedElementData(CertHash.class);
    @Override
    public IASN1PreparedElementData getPreparedData() {
        return preparedData;
    }
}
