/*
 * SEQUENCE OF AccessRule in a boxed type. The collection starts null and must be created by
 * initValue or passed to setValue before add is used.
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
@ASN1BoxedType(name = "AccessRules")
public class AccessRules implements IASN1PreparedElement {

	@ASN1SequenceOf(name = "AccessRules", isSetOf = false)
	private Collection<AccessRule> value = null;

	public AccessRules() {
	}

	/**
	 * Stores the given collection directly, so later changes the caller makes to it are seen here.
	 */
	public AccessRules(Collection<AccessRule> value) {
		setValue(value);
	}

	public void setValue(Collection<AccessRule> value) {
		this.value = value;
	}

	public Collection<AccessRule> getValue() {
		return value;
	}

	/**
	 * Discards any current list and starts an empty LinkedList.
	 */
	public void initValue()
	{
		setValue(new LinkedList<AccessRule>());

	}
	
	/**
	 * Appends to whatever collection was set; throws NullPointerException if none was.
	 */
	public void add(AccessRule val)
	{
		value.add(val);
	}
	
	@Override
	public void initWithDefaults() {

	}

	private static IASN1PreparedElementData preparedData = CoderFactory
			.getInstance().newPreparedElementData(AccessRules.class);

	@Override
	public IASN1PreparedElementData getPreparedData() {
		return preparedData;
	}

}
