/*
 * Package-private holder pairing a boolean flag with a byte array, with no behaviour of its own.
 */
package com.quadedor.copni.card;

public class FlaggedBytes {
	boolean flag;
	byte[] bytes;
}
