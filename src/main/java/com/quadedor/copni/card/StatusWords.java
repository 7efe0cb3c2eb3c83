/*
 * Tests the last two bytes of a card response against status words 90 00 and 6A 82. The response
 * must hold at least two bytes, or the indexing throws ArrayIndexOutOfBoundsException.
 */
package com.quadedor.copni.card;

public class StatusWords {
	public static boolean isSuccess(byte[] response) {
		if (response[response.length - 2] == (byte)0x90 &&
				response[response.length - 1] == (byte)0x00) {
			return true;
		}
		return false;
	}

	public static boolean isFileNotFound(byte[] response) {
		if (response[response.length - 2] == (byte)0x6a &&
				response[response.length - 1] == (byte)0x82) {
			return true;
		}
		return false;
	}
}
