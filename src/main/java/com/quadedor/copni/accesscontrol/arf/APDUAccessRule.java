/*
 * Models an ASN.1 CHOICE between a permission flag and a list of filters, each under its own
 * context tag. Each select method sets one alternative and nulls the other. After any select call
 * at most one field is non-null, which is what the is...Selected checks report.
 */
package com.quadedor.copni.accesscontrol.arf;

import org.bn.CoderFactory;
import org.bn.annotations.ASN1Choice;
import org.bn.annotations.ASN1Element;
import org.bn.annotations.ASN1PreparedElement;
import org.bn.coders.IASN1PreparedElement;
import org.bn.coders.IASN1PreparedElementData;

@ASN1PreparedElement
@ASN1Choice ( name = "APDUAccessRule" )
public class APDUAccessRule implements IASN1PreparedElement {
	
	// Tag 0 here and tag 1 on apduFilters are what tell the two alternatives apart.
	@ASN1Element( name = "apduPermission", hasTag = true, tag = 0, hasDefaultValue = false, isOptional =  false  )
    private APDUPermission apduPermission = null;
	
	
	@ASN1Element( name = "apduFilter", hasTag = true, tag = 1, hasDefaultValue = false, isOptional =  false  )
    private APDUFilters apduFilters = null;
	
	
    public APDUPermission getApduPermission() {
		return apduPermission;
	}


	public boolean isApduPermissionSelected() {
		if(this.apduPermission != null)
			return true;
		
		return false;
	}


	// Private so outside code cannot fill both alternatives; only the select methods change the
	// choice.
	private void setApduPermission( APDUPermission apduPermission) {
		this.apduPermission = apduPermission;
	}

	// Clears apduFilters so the choice never holds both; passing null here leaves neither
	// alternative selected.
	public void selectApduPermission(APDUPermission apduPermission) {
		this.apduPermission = apduPermission;
		this.setApduFilters(null);
	}
    

	public APDUFilters getApduFilters() {
		return apduFilters;
	}


	public boolean isApduFilterSelected() {
		if(this.apduFilters != null)
			return true;
		
		return false;
	}


	private void setApduFilters(APDUFilters apduFilters) {
		this.apduFilters = apduFilters;
	}

	// Mirror of selectApduPermission: it keeps the filters and clears the permission.
	public void selectApduFilters(APDUFilters apduFilters) {
		this.apduFilters = apduFilters;
		this.setApduPermission(null);
	}

	@Override
	public void initWithDefaults() {
		
	}


	private static IASN1PreparedElementData preparedData = CoderFactory
			.getInstance().newPreparedElementData(APDUAccessRule.class);

	@Override
	public IASN1PreparedElementData getPreparedData() {
		return preparedData;
	}
    
    
}
