/*
 * Carries a symbol and a disparity into native 8b/10b encode and decode calls; the
 * EightTenConverter library loads once, when the class initializes.
 */
package com.quadedor.copni;

/**
 * Android wrapper for 8b/10b algorithm
 *
 */
public class Wrap8b10b {
	public short originalSymbol, originalDisparity, resultSymbol, resultDisparity;

	public native int encode_8b10b();
	public native int decode_8b10b();

	static {
		System.loadLibrary("EightTenConverter");
	}

	public Wrap8b10b(short originalSymbol, short originalDisparity) {
		this.originalSymbol = originalSymbol;
		this.originalDisparity = originalDisparity;
	}

}
