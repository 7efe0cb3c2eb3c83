/*
 * Boxed ASN.1 BOOLEAN for APDU permission. It is held as a Boolean so it can stay null until set,
 * and all instances share one prepared coder data object.
 */
package com.quadedor.copni.accesscontrol.arf;

import org.bn.CoderFactory;
import org.bn.annotations.ASN1Boolean;
import org.bn.annotations.ASN1BoxedType;
import org.bn.annotations.ASN1PreparedElement;
import org.bn.coders.IASN1PreparedElement;
import org.bn.coders.IASN1PreparedElementData;

@ASN1PreparedElement
@ASN1BoxedType(name = "APDUPermission")
public class APDUPermission implements IASN1PreparedElement {
	/**
	 * Null means unset, which differs from false; callers that unbox getValue must handle null.
	 */
	@ASN1Boolean(name = "APDUPermission")
	private Boolean value = null;

	public APDUPermission() {
	}

	public APDUPermission(Boolean value) {
		this.value = value;
	}

	public void setValue(Boolean value) {
		this.value = value;
	}

	public Boolean getValue() {
		return value;
	}

	@Override
	public void initWithDefaults() {

	}

	private static IASN1PreparedElementData preparedData = CoderFactory
			.getInstance().newPreparedElementData(APDUPermission.class);

	@Override
	public IASN1PreparedElementData getPreparedData() {
		return preparedData;
	}

}
