/*
 * SEQUENCE of two optional parts: a certificate hash and a list of access rules. Each has a
 * presence check that is a null test, so null marks that field as absent.
 */
package com.quadedor.copni.accesscontrol.arf;

import org.bn.CoderFactory;
import org.bn.annotations.ASN1Element;
import org.bn.annotations.ASN1PreparedElement;
import org.bn.annotations.ASN1Sequence;
import org.bn.coders.IASN1PreparedElement;
import org.bn.coders.IASN1PreparedElementData;

@ASN1PreparedElement
@ASN1Sequence(name = "Condition", isSet = false)
public class Condition implements IASN1PreparedElement {

	/**
	 * Untagged and optional; the accessRules field after it carries context tag [0].
	 */
	@ASN1Element(name = "cert", hasDefaultValue = false, isOptional = true, hasTag = false)
	private CertHash cert = null;

	public CertHash getCert() {
		return this.cert;
	}

	public boolean isCertPresent() {
		if (this.cert != null)
			return true;

		return false;
	}

	public void setCert(CertHash value) {
		this.cert = value;
	}

	/**
	 * Optional and tagged [0]; setting it to null makes isAccessRulesPresent return false.
	 */
	@ASN1Element(name = "accessRules", hasDefaultValue = false, isOptional = true, hasTag = true, tag = 0)
	private AccessRules accessRules = null;

	public AccessRules getAccessRules() {
		return this.accessRules;
	}

	public boolean isAccessRulesPresent() {
		if (this.accessRules != null)
			return true;

		return false;
	}

	public void setAccessRules(AccessRules value) {
		this.accessRules = value;
	}

	@Override
	public void initWithDefaults() {
	}

	/**
	 * One shared metadata object per class, created when the class loads.
	 */
	private static IASN1PreparedElementData preparedData = CoderFactory
			.getInstance().newPreparedElementData(Condition.class);

	@Override
	public IASN1PreparedElementData getPreparedData() {
		return preparedData;
	}
}
