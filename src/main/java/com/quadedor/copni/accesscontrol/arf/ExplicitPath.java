/*
 * Single-field ASN.1 SEQUENCE that wraps a Path, so the path is carried inside its own sequence.
 */
package com.quadedor.copni.accesscontrol.arf;

import org.bn.CoderFactory;
import org.bn.annotations.ASN1Element;
import org.bn.annotations.ASN1PreparedElement;
import org.bn.annotations.ASN1Sequence;
import org.bn.coders.IASN1PreparedElement;
import org.bn.coders.IASN1PreparedElementData;

@ASN1PreparedElement
@ASN1Sequence(name = "ExplicitPath", isSet = false)
public class ExplicitPath implements IASN1PreparedElement {

	/**
	 * Required element, null until setPath or the decoder fills it.
	 */
	@ASN1Element(name = "path", hasDefaultValue = false, isOptional = false, hasTag = false)
	private Path path = null;

	public Path getPath() {
		return this.path;
	}

	public void setPath(Path value) {
		this.path = value;
	}

	@Override
	public void initWithDefaults() {

	}

	/**
	 * Built once at class load and returned by each instance.
	 */
	private static IASN1PreparedElementData preparedData = CoderFactory
			.getInstance().newPreparedElementData(ExplicitPath.class);

	@Override
	public IASN1PreparedElementData getPreparedData() {
		return preparedData;
	}
}
