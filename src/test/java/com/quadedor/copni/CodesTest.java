/*
 * Checks the text that ErrorCodes returns for device status bytes, the lookup of PowerOperation by
 * code, and the header that BatchApduRequest.toArray writes in front of its APDU.
 */
package com.quadedor.copni;

import static org.junit.Assert.*;

import com.quadedor.copni.BatchApduRequest.ReturnOptions;
import com.quadedor.copni.BatchApduRequest.StopCondition;
import com.quadedor.copni.CommandCodes.PowerOperation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CodesTest {

	@Test
	public void describesErrorCodes() {
		// Descriptions keep their trailing spaces, and the code is printed in lower-case hex
		// without a leading zero, so 0x0E appears as "(0xe)".
		assertEquals("(0xe) SAM not active    ", ErrorCodes.getErrorDescription((byte) 0x0E));
		assertEquals("(0x28) BOOT - Key version not compatible", ErrorCodes.getErrorDescription((byte) 0x28));
		assertEquals("(0x36) BOOT - Module not present for version command", ErrorCodes.getErrorDescription((byte) 0x36));
		assertEquals("(0xff) No data returned", ErrorCodes.getErrorDescription((byte) 0xFF));
		// A byte with no entry still gets a description that carries its code.
		assertEquals("(0x40) Unknown error code ", ErrorCodes.getErrorDescription((byte) 0x40));
	}

	@Test
	public void findsPowerOperationsByCode() {
		assertEquals(PowerOperation.RESET_WITH_ATR, PowerOperation.getOpcode(0x03));
		// A code that no operation has gives null rather than an exception.
		assertNull(PowerOperation.getOpcode(0x05));
	}

	@Test
	public void batchRequestHeaderAndApdu() {
		byte[] apdu = new byte[261];
		apdu[0] = 0x00;
		apdu[260] = 0x7F;
		byte[] bytes = new BatchApduRequest(ReturnOptions.SW_Only, StopCondition.Dont_Stop, apdu).toArray();
		assertEquals(264, bytes.length);
		// CopniDevice reads bit 0 of the control byte as the return option and the bits above it
		// as the stop condition. So 5 = 1 + 2 * 2 encodes SW_Only and Dont_Stop, and 2 = 0 + 2 * 1
		// (checked below) encodes Full and Any_Except_9000_Or_Warning.
		assertEquals(5, bytes[0]);
		// The length 261 is written high byte first as 01 05, so the APDU's last byte lands at
		// index 3 + 260 = 263.
		assertEquals(0x01, bytes[1]);
		assertEquals(0x05, bytes[2]);
		assertEquals(0x7F, bytes[263]);

		assertEquals(2, new BatchApduRequest(ReturnOptions.Full, StopCondition.Any_Except_9000_Or_Warning, apdu).toArray()[0]);
	}

	@Test(expected = IllegalArgumentException.class)
	public void batchRequestRejectsAnApduOver274Bytes() {
		// A 275-byte APDU gets IllegalArgumentException by the time toArray returns.
		new BatchApduRequest(ReturnOptions.Full, StopCondition.Dont_Stop, new byte[275]).toArray();
	}
}
