/*
 * Checks the conversion from hex to bytes and back, the spaced form with its trailing space, and
 * that bytesToLong reads bytes high first as unsigned values.
 */
package com.quadedor.log;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HexUtilsTest {

	@Test
	public void hexToBytesAndBack() {
		byte[] bytes = HexUtils.hexToBytes("0A FF 80");
		assertArrayEquals(new byte[] { 0x0A, (byte) 0xFF, (byte) 0x80 }, bytes);
		assertEquals("0AFF80", HexUtils.bytesToHex(bytes));
		assertEquals("0A FF 80 ", HexUtils.bytesToSpacedHex(bytes));
	}

	@Test
	public void bytesToLongKeepsEveryByte() {
		byte[] bytes = HexUtils.hexToBytes("01 80 00 00 02");
		// 80 00 00 02 reads as the positive 0x80000002, because the 0x80 byte is not
		// sign-extended. Five bytes, with 01 in front, give 0x0180000002.
		assertEquals(0x80000002L, HexUtils.bytesToLong(bytes, 1, 4));
		assertEquals(0x0180000002L, HexUtils.bytesToLong(bytes, 0, 5));
	}
}
