/*
 * Implements CopniInterface by turning each device call into one command over a DataLinkConnection
 * at 44100 Hz. Every call that talks to the device goes through send. send puts the command code
 * in front of the arguments, passes the bytes to sendData with a timeout in milliseconds, and
 * throws CopniCommunicationException for any non-zero status after storing that status in the
 * static CopniException.code. connect() must run before any call that reaches send, because the
 * connection field stays null until then. Batch requests are packed and the batch reply is
 * unpacked here as well.
 */
package com.quadedor.copni;

import com.quadedor.copni.CommandCodes.PowerOperation;
import com.quadedor.copni.accesscontrol.arf.VersionInfo;
import com.quadedor.copni.datalink.DataLinkConnection;
import com.quadedor.copni.exception.CopniAccessControlException;
import com.quadedor.copni.exception.CopniCommunicationException;
import com.quadedor.copni.exception.CopniException;
import com.quadedor.log.HexUtils;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The device's calls over one data link. Each call sends [command code][arguments] as one I-frame
 * payload; the reply's payload is [status][data], and any status but 0x00 is a device error code.
 */
public class Copni implements CopniInterface {

	/**
	 * The sample rate that the audio reader and player run at.
	 */
	private static final int SAMPLE_RATE = 44100;

	/**
	 * Seconds that request(apdu) waits for the device after it has acknowledged.
	 */
	private static final short DEFAULT_REQUEST_TIMEOUT = 5;

	/**
	 * Created by the first connect() and kept after disconnect(), so a later connect restarts
	 * transmission on the same object. isConnected, disconnect and getLastMsgNumOfAttempts each
	 * check it for null.
	 */
	private DataLinkConnection connection;

	public Copni() {
	}

	@Override
	public void connect() throws CopniCommunicationException {
		if (connection == null)
			connection = new DataLinkConnection(SAMPLE_RATE);
		// Transmission has to be running before the link check below can go out over it.
		connection.startTransmit();
		// One try: a device that stays silent gives NO_ACK.
		send(CommandCodes.code11, new byte[] { (byte) PowerOperation.CHECK_LINK.getCode() }, 0, true);
	}

	@Override
	public boolean isConnected() {
		return connection != null && connection.isConnected();
	}

	@Override
	public String getVersion(Component component) throws CopniCommunicationException {
		// PHONE_LIB is answered from VersionInfo without any device traffic. Any other component
		// sends its ordinal as the single argument byte and reads the reply data back as US-ASCII.
		if (component == Component.PHONE_LIB)
			return VersionInfo.getVersion();
		byte[] version = send(CommandCodes.code4E, new byte[] { (byte) component.ordinal() }, 0, false);
		return new String(version, StandardCharsets.US_ASCII);
	}

	@Override
	public String getDeviceId() throws CopniCommunicationException {
		// The raw ID bytes are returned as hex, for example 01 23 45 67 becomes "01234567".
		return HexUtils.bytesToHex(send(CommandCodes.code17, new byte[0], 0, false));
	}

	@Override
	public void seReset() throws CopniCommunicationException {
		power(PowerOperation.RESET);
	}

	@Override
	public void sePowerDown() throws CopniCommunicationException {
		power(PowerOperation.POWER_DOWN);
	}

	@Override
	public byte[] getSeAtr() throws CopniCommunicationException {
		// RESET_WITH_ATR returns the ATR as the reply data, so reading the ATR also powers a
		// powered-down secure element back up.
		return power(PowerOperation.RESET_WITH_ATR);
	}

	@Override
	public FieldSenseStatus getFieldSense() throws CopniCommunicationException {
		// The first data byte is used as the ordinal of FieldSenseStatus.
		return FieldSenseStatus.values()[send(CommandCodes.code12, new byte[0], 0, false)[0]];
	}

	@Override
	public void waitForContactlessTap(short seconds) throws CopniCommunicationException {
		// The seconds go out as two argument bytes, and the same value times 1000 is the wait
		// limit, for example 2 gives 2000 ms.
		send(CommandCodes.code13, HexUtils.longToBytes(seconds, 2), seconds * 1000, false);
	}

	@Override
	public TapResult waitForContactlessTapEx(short enterSeconds, short leaveSeconds) throws CopniCommunicationException {
		// The enter seconds go in the upper 16 bits and the leave seconds in the lower 16. The &
		// 0xFFFF keeps a negative leaveSeconds from sign-extending into the upper half. For
		// example, (2, 2) becomes 0x00020002, sent as 00 02 00 02.
		byte[] seconds = HexUtils.longToBytes(((long) enterSeconds << 16) | (leaveSeconds & 0xFFFF), 4);
		// The wait covers both phases, so (2, 2) gives (2 + 2) * 1000 = 4000 ms.
		byte[] result = send(CommandCodes.code15, seconds, (enterSeconds + leaveSeconds) * 1000, false);
		return TapResult.values()[result[0]];
	}

	@Override
	public boolean isBatteryLow() throws CopniCommunicationException {
		// Only a data byte of exactly 1 means low; 0 or any other value reads as not low.
		return send(CommandCodes.code16, new byte[0], 0, false)[0] == 1;
	}

	@Override
	public byte[] request(byte[] apdu, short timeout) throws CopniCommunicationException, CopniAccessControlException {
		// The timeout is given in seconds and converted to milliseconds, so the default of 5
		// becomes 5000 ms.
		return send(CommandCodes.code19, apdu, timeout * 1000, false);
	}

	@Override
	public byte[] request(byte[] apdu) throws CopniCommunicationException, CopniAccessControlException {
		return request(apdu, DEFAULT_REQUEST_TIMEOUT);
	}

	@Override
	public BatteryStateCode getBatteryState() {
		try {
			// Any communication failure, including NO_ACK after the retries run out, becomes
			// UNKNOWN instead of an exception.
			return isBatteryLow() ? BatteryStateCode.BATTERY_LOW : BatteryStateCode.BATTERY_OK;
		} catch (CopniCommunicationException e) {
			return BatteryStateCode.UNKNOWN;
		}
	}

	@Override
	public void setContactlessState(boolean isEnabled) throws CopniCommunicationException {
		send(CommandCodes.code50, new byte[] { (byte) (isEnabled ? 1 : 0) }, 0, false);
	}

	/**
	 * The reply holds, for each request that the device ran, its status, its data's length (high
	 * byte first) and its data.
	 */
	@Override
	public List<BatchApduResponse> batchAPDU(List<BatchApduRequest> apduRequests, short timeout_in_seconds) throws CopniAccessControlException, CopniCommunicationException {
		// Each request's toArray output is appended back to back, forming [control][length, high
		// byte first][APDU] per entry.
		ByteArrayOutputStream requests = new ByteArrayOutputStream();
		for (BatchApduRequest request : apduRequests)
			requests.writeBytes(request.toArray());
		byte[] reply = send(CommandCodes.code6E, requests.toByteArray(), timeout_in_seconds * 1000, false);

		List<BatchApduResponse> responses = new ArrayList<BatchApduResponse>();
		// An entry needs 3 header bytes, and fewer than 3 bytes left over are ignored. For
		// example, the reply 00 00 02 90 00 gives one response with status 0 and data 90 00, and i
		// ends at 5.
		for (int i = 0; i + 3 <= reply.length; ) {
			BatchApduResponse response = new BatchApduResponse();
			response.status = reply[i];
			int length = (int) HexUtils.bytesToLong(reply, i + 1, 2);
			// If the declared length runs past the end of the reply, copyOfRange fills the missing
			// bytes with zeros.
			response.responseData = Arrays.copyOfRange(reply, i + 3, i + 3 + length);
			responses.add(response);
			i += 3 + length;
		}
		return responses;
	}

	@Override
	public void disconnect() {
		// This only stops transmission; the connection object is kept so connect() can reuse it.
		if (connection != null)
			connection.stopTransmit();
	}

	@Override
	public int getLastMsgNumOfAttempts() {
		// Returns 0 before the first connect().
		return connection == null ? 0 : connection.getAttemptCount();
	}

	private byte[] power(PowerOperation operation) throws CopniCommunicationException {
		return send(CommandCodes.code11, new byte[] { (byte) operation.getCode() }, 0, false);
	}

	/**
	 * Sends one command and returns the reply's data; timeout is in milliseconds. A reply with no
	 * payload counts as status 0xFF.
	 */
	private byte[] send(byte code, byte[] arguments, int timeout, boolean needToSleep) throws CopniCommunicationException {
		// The payload is the command code followed by the arguments; empty arguments give a
		// one-byte payload.
		byte[] request = new byte[arguments.length + 1];
		request[0] = code;
		System.arraycopy(arguments, 0, request, 1, arguments.length);

		byte[] reply = connection.sendData(request, timeout, needToSleep);
		// A null reply from sendData is handled like an empty one. ErrorCodes describes 0xFF as
		// "No data returned".
		byte status = (reply == null || reply.length == 0) ? (byte) 0xFF : reply[0];
		if (status != 0x00) {
			// The unsigned status is stored in a static field that every instance shares, and the
			// next failure overwrites it.
			CopniException.code = status & 0xFF;
			throw new CopniCommunicationException(ErrorCodes.getErrorDescription(status));
		}
		// Drops the status byte, so a reply holding only a status gives an empty array.
		return Arrays.copyOfRange(reply, 1, reply.length);
	}
}
