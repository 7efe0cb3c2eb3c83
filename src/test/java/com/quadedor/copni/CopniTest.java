/*
 * Runs Copni against a fresh CopniDevice, which @Before plugs in and connects before each test.
 * Tests change the device's public fields (unanswered, batteryLow, rfEnabled) to steer its
 * answers, and they read sePowered and rfEnabled back to see what a command did. assertFails
 * checks that a device status reaches both the exception message and the static
 * CopniException.code. assertNoAck checks the NO_ACK message and the number of attempts the
 * connection made.
 */
package com.quadedor.copni;

import static org.junit.Assert.*;

import com.quadedor.copni.BatchApduRequest.ReturnOptions;
import com.quadedor.copni.BatchApduRequest.StopCondition;
import com.quadedor.copni.CopniInterface.BatteryStateCode;
import com.quadedor.copni.CopniInterface.Component;
import com.quadedor.copni.CopniInterface.FieldSenseStatus;
import com.quadedor.copni.CopniInterface.TapResult;
import com.quadedor.copni.exception.CopniCommunicationException;
import com.quadedor.copni.exception.CopniException;
import com.quadedor.copni.stub.CopniDevice;
import com.quadedor.log.HexUtils;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CopniTest {
	/**
	 * The device answers 9000 only to a SELECT of its own AID. SELECT_OTHER differs in the last
	 * AID byte and gets 6A82. ECHO is not a SELECT, so the device returns its two data bytes
	 * followed by 9000.
	 */
	private static final byte[] SELECT = HexUtils.hexToBytes("00 A4 04 00 06 A0 00 00 01 51 01");
	private static final byte[] SELECT_OTHER = HexUtils.hexToBytes("00 A4 04 00 06 A0 00 00 01 51 02");
	private static final byte[] ECHO = HexUtils.hexToBytes("80 CA 00 00 02 12 34");

	private CopniDevice device;
	private Copni copni;

	@Before
	public void connect() throws Exception {
		device = CopniDevice.plugIn();
		copni = new Copni();
		copni.connect();
	}

	@After
	public void disconnect() {
		// Tests that already disconnected are skipped here.
		if (copni.isConnected())
			copni.disconnect();
	}

	private static void assertFails(int code, Call call) throws Exception {
		try {
			call.run();
			fail("no CopniCommunicationException");
		} catch (CopniCommunicationException e) {
			assertEquals(ErrorCodes.getErrorDescription((byte) code), e.getMessage());
			assertEquals(code, CopniException.code);
		}
	}

	private void assertNoAck(int attempts, Call call) throws Exception {
		try {
			call.run();
			fail("no CopniCommunicationException");
		} catch (CopniCommunicationException e) {
			assertEquals("NO_ACK", e.getMessage());
			assertEquals(attempts, copni.getLastMsgNumOfAttempts());
		}
	}

	interface Call {
		void run() throws Exception;
	}

	@Test
	public void connectsAndDisconnects() {
		assertTrue(copni.isConnected());
		copni.disconnect();
		assertFalse(copni.isConnected());
	}

	@Test
	public void connectFailsWhenNoDeviceAnswers() throws Exception {
		// Disconnecting first makes connect() restart transmission. One unanswered frame swallows
		// the link check, and connect makes a single try, so NO_ACK comes after 1 attempt.
		copni.disconnect();
		device.unanswered = 1;
		assertNoAck(1, copni::connect);
	}

	@Test
	public void getsVersionsAndDeviceId() throws Exception {
		assertEquals(device.mainAppVersion, copni.getVersion(Component.MAIN_APP));
		// "0.4" comes from VersionInfo without any device traffic.
		assertEquals("0.4", copni.getVersion(Component.PHONE_LIB));
		assertEquals("01234567", copni.getDeviceId());
	}

	@Test
	public void powersTheSecureElement() throws Exception {
		copni.sePowerDown();
		assertFalse(device.sePowered);
		copni.seReset();
		assertTrue(device.sePowered);
		copni.sePowerDown();
		// The device was powered down just before, so this shows that reading the ATR powers it
		// back up.
		assertArrayEquals(device.atr, copni.getSeAtr());
		assertTrue(device.sePowered);
	}

	@Test
	public void requestsApdus() throws Exception {
		assertEquals("9000", HexUtils.bytesToHex(copni.request(SELECT)));
		assertEquals("6A82", HexUtils.bytesToHex(copni.request(SELECT_OTHER, (short) 2)));
		assertEquals("12349000", HexUtils.bytesToHex(copni.request(ECHO)));
	}

	@Test
	public void requestToAPoweredDownSecureElementFails() throws Exception {
		copni.sePowerDown();
		// A powered-down secure element makes the device answer request commands with status 0x0E.
		assertFails(0x0E, () -> copni.request(SELECT));
	}

	@Test
	public void sendsABatch() throws Exception {
		// Neither APDU fails, so both run: Full returns the echoed data with 9000, and SW_Only
		// returns only 9000.
		List<BatchApduResponse> responses = copni.batchAPDU(Arrays.asList(
				new BatchApduRequest(ReturnOptions.Full, StopCondition.Any_Except_9000, ECHO),
				new BatchApduRequest(ReturnOptions.SW_Only, StopCondition.Dont_Stop, ECHO)), (short) 2);
		assertEquals(2, responses.size());
		assertEquals(0, responses.get(0).status);
		assertEquals("12349000", HexUtils.bytesToHex(responses.get(0).responseData));
		assertEquals("9000", HexUtils.bytesToHex(responses.get(1).responseData));
	}

	@Test
	public void batchStopsAtItsFirstFailingApdu() throws Exception {
		List<BatchApduResponse> responses = copni.batchAPDU(Arrays.asList(
				new BatchApduRequest(ReturnOptions.SW_Only, StopCondition.Any_Except_9000, SELECT),
				new BatchApduRequest(ReturnOptions.SW_Only, StopCondition.Any_Except_9000, SELECT_OTHER),
				new BatchApduRequest(ReturnOptions.SW_Only, StopCondition.Any_Except_9000, ECHO)), (short) 2);
		// The second APDU's 6A82 triggers Any_Except_9000. Its response is still returned, and the
		// third APDU never runs.
		assertEquals(2, responses.size());
		assertEquals("6A82", HexUtils.bytesToHex(responses.get(1).responseData));
	}

	@Test
	public void switchesContactlessAndSensesTheField() throws Exception {
		assertEquals(FieldSenseStatus.OFF, copni.getFieldSense());
		// The phone enters now and stays for 5000 ms of audio time, so field sense reads ON.
		device.passPhone(0, 5000);
		assertEquals(FieldSenseStatus.ON, copni.getFieldSense());
		copni.setContactlessState(false);
		assertFalse(device.rfEnabled);
		assertEquals(FieldSenseStatus.ANTENA_DISABLED, copni.getFieldSense());
		// With the antenna off, the device answers a tap wait with status 0x17.
		assertFails(0x17, () -> copni.waitForContactlessTap((short) 1));
	}

	@Test
	public void waitsForATap() throws Exception {
		// The phone enters after 300 ms, within the 2-second limit, so the wait returns normally.
		// Entering after 5000 ms against a 1-second limit makes the device answer 0x18.
		device.passPhone(300, 300);
		copni.waitForContactlessTap((short) 2);
		device.passPhone(5000, 300);
		assertFails(0x18, () -> copni.waitForContactlessTap((short) 1));
	}

	@Test
	public void waitsForAPhoneToEnterAndLeave() throws Exception {
		// The phone enters at 300 ms and leaves at 600 ms, so it gets Complete. Staying 5000 ms
		// against a 1-second leave limit gives DidNotLeave.
		device.passPhone(300, 300);
		assertEquals(TapResult.Complete, copni.waitForContactlessTapEx((short) 2, (short) 2));
		device.passPhone(100, 5000);
		assertEquals(TapResult.DidNotLeave, copni.waitForContactlessTapEx((short) 1, (short) 1));
	}

	@Test
	public void readsTheBattery() throws Exception {
		assertFalse(copni.isBatteryLow());
		assertEquals(BatteryStateCode.BATTERY_OK, copni.getBatteryState());
		device.batteryLow = true;
		assertTrue(copni.isBatteryLow());
		assertEquals(BatteryStateCode.BATTERY_LOW, copni.getBatteryState());
		// Three dropped frames use up the retries, and getBatteryState reports UNKNOWN instead of
		// throwing.
		device.unanswered = 3;
		assertEquals(BatteryStateCode.UNKNOWN, copni.getBatteryState());
	}

	@Test
	public void retriesAnUnansweredFrame() throws Exception {
		// One dropped frame is followed by a successful retry, so 2 attempts are counted. Three
		// dropped frames end in NO_ACK after 3 attempts.
		device.unanswered = 1;
		assertEquals("01234567", copni.getDeviceId());
		assertEquals(2, copni.getLastMsgNumOfAttempts());
		device.unanswered = 3;
		assertNoAck(3, copni::getDeviceId);
	}
}
