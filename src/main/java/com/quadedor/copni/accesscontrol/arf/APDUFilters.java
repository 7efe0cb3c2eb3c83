/*
 * SEQUENCE OF APDUFilter wrapped as a boxed type. The collection is null until initValue or
 * setValue supplies one, and add appends to it in order.
 */
package com.quadedor.copni.accesscontrol.arf;

import java.util.Collection;
import java.util.LinkedList;

import org.bn.CoderFactory;
import org.bn.annotations.ASN1BoxedType;
import org.bn.annotations.ASN1PreparedElement;
import org.bn.annotations.ASN1SequenceOf;
import org.bn.coders.IASN1PreparedElement;
import org.bn.coders.IASN1PreparedElementData;

@ASN1PreparedElement
@ASN1BoxedType(name = "APDUFilters")
public class APDUFilters implements IASN1PreparedElement {

	/**
	 * isSetOf false makes this a SEQUENCE OF rather than a SET OF, so element order is part of the
	 * value.
	 */
	@ASN1SequenceOf(name = "APDUFilters", isSetOf = false)
	private Collection<APDUFilter> value = null;

	public APDUFilters() {
	}

	public APDUFilters(Collection<APDUFilter> value) {
		setValue(value);
	}

	public void setValue(Collection<APDUFilter> value) {
		this.value = value;
	}

	public Collection<APDUFilter> getValue() {
		return value;
	}
	
	/**
	 * Replaces any existing collection with a fresh empty LinkedList, dropping earlier entries.
	 */
	public void initValue()
	{
		setValue(new LinkedList<APDUFilter>());

	}
	
	/**
	 * Needs initValue or setValue first; while value is still null this throws
	 * NullPointerException.
	 */
	public void add(APDUFilter val)
	{
		value.add(val);
	}


	@Override
	public void initWithDefaults() {

	}

	private static IASN1PreparedElementData preparedData = CoderFactory
			.getInstance().newPreparedElementData(APDUFilters.class);

	@Override
	public IASN1PreparedElementData getPreparedData() {
		return preparedData;
	}

}
