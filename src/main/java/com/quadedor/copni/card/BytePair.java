/*
 * Holds two byte arrays set in the constructor. The setters are protected, so only subclasses or
 * classes in this package can change them later.
 */
package com.quadedor.copni.card;

public class BytePair {
	private byte[] first;
	private byte[] second;
	
	public BytePair(byte[] first, byte[] second) {
		setFirst(first);
		setSecond(second);
	}

	public byte[] getFirst() {
		return first;
	}

	protected void setFirst(byte[] first) {
		this.first = first;
	}

	public byte[] getSecond() {
		return second;
	}

	protected void setSecond(byte[] second) {
		this.second = second;
	}
}
