/*
 * ASN.1 CHOICE between an APDU access rule under tag [0] and an NFC access rule under tag [1].
 * Each select method stores its argument and clears the other field through the private setter,
 * keeping at most one alternative set. The is...Selected methods test which field is non-null.
 */
package com.quadedor.copni.accesscontrol.arf;

import org.bn.CoderFactory;
import org.bn.annotations.ASN1Choice;
import org.bn.annotations.ASN1Element;
import org.bn.annotations.ASN1PreparedElement;
import org.bn.coders.IASN1PreparedElement;
import org.bn.coders.IASN1PreparedElementData;

@ASN1PreparedElement
@ASN1Choice(name = "AccessRule")
public class AccessRule implements IASN1PreparedElement {

	@ASN1Element(name = "apduAccessRule", hasTag = true, tag = 0, hasDefaultValue = false, isOptional = false)
	private APDUAccessRule apduAccessRule = null;

	@ASN1Element(name = "nfcAccessRule", hasTag = true, tag = 1, hasDefaultValue = false, isOptional = false)
	private NFCAccessRule nfcAccessRule = null;

	public APDUAccessRule getApduAccessRule() {
		return apduAccessRule;
	}

	public boolean isApduAccessRuleSelected() {
		if (apduAccessRule != null)
			return true;

		return false;
	}

	/**
	 * Private so callers cannot set both fields; only the select methods change the choice.
	 */
	private void setApduAccessRule(APDUAccessRule apduAccessRule) {
		this.apduAccessRule = apduAccessRule;
	}

	/**
	 * Selecting the APDU branch drops any NFC rule; with a null argument, neither branch is
	 * selected afterwards.
	 */
	public void selectApduAccessRule(APDUAccessRule apduAccessRule) {
		this.apduAccessRule = apduAccessRule;
		this.setNfcAccessRule(null);
	}

	public NFCAccessRule getNfcAccessRule() {
		return nfcAccessRule;
	}

	public boolean isNfcAccessRuleSelected() {
		if (this.nfcAccessRule != null)
			return true;

		return false;
	}

	private void setNfcAccessRule(NFCAccessRule nfcAccessRule) {
		this.nfcAccessRule = nfcAccessRule;
	}

	/**
	 * Mirror image: keeps the NFC rule and clears the APDU branch.
	 */
	public void selectNfcAccessRule(NFCAccessRule nfcAccessRule) {
		this.nfcAccessRule = nfcAccessRule;
		this.setApduAccessRule(null);
	}

	@Override
	public void initWithDefaults() {

	}

	private static IASN1PreparedElementData preparedData = CoderFactory
			.getInstance().newPreparedElementData(AccessRule.class);

	@Override
	public IASN1PreparedElementData getPreparedData() {
		return preparedData;
	}

}
