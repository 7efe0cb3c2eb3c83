/*
 * Holds a decoded access-control main file as a refresh tag plus a rules-file path. Both are plain
 * fields that the coder or the setters fill and the getters read back. The coder metadata is built
 * once per class.
 */
package com.quadedor.copni.accesscontrol.arf;

import org.bn.CoderFactory;
import org.bn.annotations.ASN1Element;
import org.bn.annotations.ASN1OctetString;
import org.bn.annotations.ASN1PreparedElement;
import org.bn.annotations.ASN1Sequence;
import org.bn.annotations.constraints.ASN1SizeConstraint;
import org.bn.coders.IASN1PreparedElement;
import org.bn.coders.IASN1PreparedElementData;

/**
 * SEQUENCE of refreshTag then rulesFile. Both are required and untagged, so their encoded order
 * follows the order of the fields.
 */
@ASN1PreparedElement
@ASN1Sequence(name = "AccessControlMainFile", isSet = false)
public class AccessControlMainFile implements IASN1PreparedElement {

	/**
	 * At most 8 bytes under the size constraint. The array reference is stored and returned as is,
	 * so a caller that changes it changes this object.
	 */
	@ASN1OctetString(name = "")
	@ASN1SizeConstraint(max = 8L)
	@ASN1Element(name = "refreshTag", hasDefaultValue = false, isOptional = false, hasTag = false)
	private byte[] refreshTag = null;

	/**
	 * Required like refreshTag; null until set or decoded.
	 */
	@ASN1Element(name = "rulesFile", hasDefaultValue = false, isOptional = false, hasTag = false)
	private Path rulesFile = null;

	public byte[] getRefreshTag() {
		return this.refreshTag;
	}

	public void setRefreshTag(byte[] value) {
		this.refreshTag = value;
	}

	public Path getRulesFile() {
		return this.rulesFile;
	}

	public void setRulesFile(Path value) {
		this.rulesFile = value;
	}

	@Override
	public void initWithDefaults() {

	}

	/**
	 * Static, so every instance shares the one metadata object made at class load.
	 */
	private static IASN1PreparedElementData preparedData = CoderFactory
			.getInstance().newPreparedElementData(
					AccessControlMainFile.class);

	@Override
	public IASN1PreparedElementData getPreparedData() {
		return preparedData;
	}
}
