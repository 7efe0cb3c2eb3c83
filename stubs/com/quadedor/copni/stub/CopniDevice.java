/*
 * Stand-in for the COPNI device, which can't be had here. It hears the phone's tones through
 * DeviceAudioTrack (8b/10b codes, two samples a bit, framed by K.28.5 and K.29.7), runs the
 * command in the data link frame, and answers through Robolectric's AudioRecord source with the
 * pulses that PhysicalParser reads. The phone's output is its clock: it moves Robolectric's
 * SystemClock by the audio time that the phone plays, and records as much as was played.
 */
package com.quadedor.copni.stub;

import com.quadedor.copni.BatchApduRequest;
import com.quadedor.copni.CommandCodes;
import com.quadedor.copni.CommandCodes.PowerOperation;
import com.quadedor.copni.CopniInterface.FieldSenseStatus;
import com.quadedor.copni.CopniInterface.TapResult;
import com.quadedor.copni.Wrap8b10b;
import com.quadedor.copni.datalink.DataLinkFrame;
import com.quadedor.log.HexUtils;

import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;

public class CopniDevice implements ShadowAudioRecord.AudioRecordSource {

	static final int SAMPLE_RATE = 44100;
	private static final int K28_5_NEGATIVE = 250, K28_5_POSITIVE = 773, K29_7 = 0x1FD;
	private static final int PULSE = 16000;
	private static final int[] SLOT_OFFSET = { 0, 1, 6, 12 };

	private static CopniDevice current = new CopniDevice();

	public byte[] id = { 0x01, 0x23, 0x45, 0x67 };
	public String mainAppVersion = "2.1.0";
	public byte[] atr = { 0x3B, (byte) 0x8A, (byte) 0x80, 0x01, 0x43, 0x4F, 0x50, 0x4E, 0x49 };
	public byte[] aid = { (byte) 0xA0, 0x00, 0x00, 0x01, 0x51, 0x01 };
	public boolean sePowered = true;
	public boolean rfEnabled = true;
	public boolean batteryLow = false;
	/** Frames still to be left unanswered. */
	public int unanswered = 0;

	private long phoneEnters = Long.MAX_VALUE, phoneLeaves = Long.MAX_VALUE;

	// hearing
	private long heard, recorded, clockMillis, startMillis = -1;
	private int window, bitsInCode = -1, disparity;
	private final ByteArrayOutputStream frame = new ByteArrayOutputStream();

	// answering
	private short[] reply = new short[0];
	private int replyPosition;

	// a tap command in progress: its TPB, code, the audio time by which the phone must enter,
	// how long it may then stay, and when it entered
	private byte tapTpb, tapCode;
	private long tapEnterLimit, tapStayMillis, tapEntered = -1;
	private boolean tapPending;

	/** A new device on the phone's jack. */
	public static CopniDevice plugIn() {
		current = new CopniDevice();
		ShadowAudioRecord.setSource(current);
		return current;
	}

	static CopniDevice current() {
		return current;
	}

	/** A phone enters the field after afterMillis and stays for forMillis, in audio time. */
	public synchronized void passPhone(long afterMillis, long forMillis) {
		phoneEnters = now() + afterMillis;
		phoneLeaves = phoneEnters + forMillis;
	}

	private long now() {
		return heard * 1000 / SAMPLE_RATE;
	}

	private boolean phoneInField() {
		return rfEnabled && phoneEnters <= now() && now() < phoneLeaves;
	}

	void hear(short[] samples, int offset, int count) {
		long ahead;
		synchronized (this) {
			for (int i = offset; i < offset + count; i++) {
				if ((heard++ & 1) == 0)
					hearBit(samples[i] > 0 ? 1 : 0);
			}
			long millis = now();
			if (millis > clockMillis)
				ShadowSystemClock.advanceBy(Duration.ofMillis(millis - clockMillis));
			clockMillis = millis;
			if (tapPending)
				checkTap();
			notifyAll();

			long realNow = System.currentTimeMillis();
			if (startMillis < 0 || startMillis + millis < realNow - 50)
				startMillis = realNow - millis;
			ahead = startMillis + millis - realNow;
		}
		if (ahead > 3) {
			try {
				Thread.sleep(ahead);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	/** Bits come bit 0 of each code first; a code starts at K.28.5 and a frame ends at K.29.7. */
	private void hearBit(int bit) {
		window = (window >> 1) | (bit << 9);
		if (bitsInCode < 0) {
			if (window == K28_5_NEGATIVE || window == K28_5_POSITIVE) {
				disparity = window == K28_5_NEGATIVE ? 1 : 0;
				bitsInCode = 0;
				frame.reset();
			}
			return;
		}
		if (++bitsInCode < 10)
			return;
		bitsInCode = 0;
		Wrap8b10b code = new Wrap8b10b((short) window, (short) disparity);
		if (code.decode_8b10b() != 0) {
			bitsInCode = -1;
			return;
		}
		disparity = code.resultDisparity;
		if (code.resultSymbol == K29_7) {
			bitsInCode = -1;
			byte[] bytes = frame.toByteArray();
			// the first byte is the 'P' prefix
			received(Arrays.copyOfRange(bytes, Math.min(1, bytes.length), bytes.length));
		} else {
			frame.write(code.resultSymbol);
		}
	}

	private void received(byte[] bytes) {
		DataLinkFrame request = new DataLinkFrame();
		if (DataLinkFrame.parse(bytes, request) != 0xff00 || request.data == null) // FRAME_PARSE_SUCCESS
			return;
		if (unanswered > 0) {
			unanswered--;
			return;
		}
		byte code = request.data[0];
		byte[] args = Arrays.copyOfRange(request.data, 1, request.data.length);
		if (code == CommandCodes.code13 || code == CommandCodes.code15) {
			send(DataLinkFrame.TPB_ACK, null);
			tapTpb = request.tpb;
			tapCode = code;
			tapEnterLimit = now() + 1000 * HexUtils.bytesToLong(args, 0, 2);
			tapStayMillis = code == CommandCodes.code15 ? 1000 * HexUtils.bytesToLong(args, 2, 2) : 0;
			tapEntered = -1;
			tapPending = true;
			checkTap();
		} else {
			send(request.tpb, run(code, args));
		}
	}

	/** [status][data] for a command that answers at once. */
	private byte[] run(byte code, byte[] args) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(0);
		if (code == CommandCodes.code4E && args[0] == 0) {
			out.writeBytes(mainAppVersion.getBytes(StandardCharsets.US_ASCII));
		} else if (code == CommandCodes.code17) {
			out.writeBytes(id);
		} else if (code == CommandCodes.code11) {
			PowerOperation operation = PowerOperation.getOpcode(args[0]);
			if (operation == PowerOperation.POWER_DOWN)
				sePowered = false;
			else if (operation != PowerOperation.CHECK_LINK)
				sePowered = true;
			if (operation == PowerOperation.RESET_WITH_ATR)
				out.writeBytes(atr);
		} else if (code == CommandCodes.code12) {
			out.write((!rfEnabled ? FieldSenseStatus.ANTENA_DISABLED : phoneInField() ? FieldSenseStatus.ON : FieldSenseStatus.OFF).ordinal());
		} else if (code == CommandCodes.code16) {
			out.write(batteryLow ? 1 : 0);
		} else if (code == CommandCodes.code19) {
			if (!sePowered)
				return new byte[] { 0x0E };
			out.writeBytes(apdu(args));
		} else if (code == CommandCodes.code50) {
			rfEnabled = args[0] != 0;
		} else if (code == CommandCodes.code6E) {
			if (!sePowered)
				return new byte[] { 0x0E };
			batch(args, out);
		} else {
			return new byte[] { 0x01 };
		}
		return out.toByteArray();
	}

	/** The secure element: SELECT of its AID, or of another; any other APDU echoes its data. */
	private byte[] apdu(byte[] apdu) {
		byte[] data = apdu.length > 5 ? Arrays.copyOfRange(apdu, 5, 5 + (apdu[4] & 0xFF)) : new byte[0];
		if (apdu[1] == (byte) 0xA4)
			return Arrays.equals(data, aid) ? new byte[] { (byte) 0x90, 0x00 } : new byte[] { 0x6A, (byte) 0x82 };
		byte[] response = Arrays.copyOf(data, data.length + 2);
		response[data.length] = (byte) 0x90;
		return response;
	}

	/** Each entry: control byte (bit 0 SW only, the stop condition above it), length, APDU. */
	private void batch(byte[] args, ByteArrayOutputStream out) {
		for (int i = 0; i + 3 <= args.length; ) {
			int control = args[i];
			int length = (int) HexUtils.bytesToLong(args, i + 1, 2);
			byte[] response = apdu(Arrays.copyOfRange(args, i + 3, i + 3 + length));
			i += 3 + length;
			int sw1 = response[response.length - 2] & 0xFF, sw2 = response[response.length - 1];
			byte[] data = (control & 1) == BatchApduRequest.ReturnOptions.Full.ordinal() ? response
					: Arrays.copyOfRange(response, response.length - 2, response.length);
			out.write(0);
			out.write(data.length >> 8);
			out.write(data.length);
			out.writeBytes(data);

			boolean success = sw1 == 0x90 && sw2 == 0;
			boolean warning = sw1 == 0x62 || sw1 == 0x63;
			BatchApduRequest.StopCondition stop = BatchApduRequest.StopCondition.values()[control >> 1];
			if ((stop == BatchApduRequest.StopCondition.Any_Except_9000 && !success)
					|| (stop == BatchApduRequest.StopCondition.Any_Except_9000_Or_Warning && !success && !warning))
				break;
		}
	}

	private void checkTap() {
		byte[] answer = null;
		if (!rfEnabled) {
			answer = new byte[] { 0x17 };
		} else if (tapEntered < 0 && phoneInField()) {
			tapEntered = now();
			if (tapCode == CommandCodes.code13)
				answer = new byte[] { 0x00 };
		} else if (tapEntered < 0 && now() >= tapEnterLimit) {
			answer = tapCode == CommandCodes.code13 ? new byte[] { 0x18 } : new byte[] { 0x00, (byte) TapResult.DidNotEnter.ordinal() };
		} else if (tapEntered >= 0 && !phoneInField()) {
			answer = new byte[] { 0x00, (byte) TapResult.Complete.ordinal() };
		} else if (tapEntered >= 0 && now() >= tapEntered + tapStayMillis) {
			answer = new byte[] { 0x00, (byte) TapResult.DidNotLeave.ordinal() };
		}
		if (answer != null) {
			tapPending = false;
			send(tapTpb, answer);
		}
	}

	/**
	 * Pulses that PhysicalParser reads: four edges 16 samples apart, 80 samples later the edge
	 * that starts the first byte's 118-sample period, an edge at each next period's start, and in
	 * a period an edge at 14 + 26k + 1, 6 or 12 for the value 1, 2 or 3 of bits 2k and 2k+1. An
	 * edge is the sample after a pulse; 200 silent samples end the frame.
	 */
	private void send(byte tpb, byte[] data) {
		DataLinkFrame answer = new DataLinkFrame();
		answer.tpb = tpb;
		answer.data = data;
		byte[] bytes = answer.toBytes();

		int start = 200 + 48 + 80;
		short[] samples = new short[start + 118 * bytes.length + 200];
		for (int k = 0; k < 4; k++)
			samples[200 + 16 * k - 1] = PULSE;
		for (int i = 0; i < bytes.length; i++) {
			int period = start + 118 * i;
			samples[period - 1] = PULSE;
			for (int k = 0; k < 4; k++) {
				int value = (bytes[i] >> (2 * k)) & 3;
				if (value != 0)
					samples[period + 14 + 26 * k + SLOT_OFFSET[value] - 1] = PULSE;
			}
		}
		short[] rest = Arrays.copyOfRange(reply, replyPosition, reply.length);
		reply = Arrays.copyOf(rest, rest.length + samples.length);
		System.arraycopy(samples, 0, reply, rest.length, samples.length);
		replyPosition = 0;
	}

	/** Records as much as the phone has played: the answers, silence otherwise. */
	@Override
	public synchronized int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
		try {
			if (recorded >= heard)
				wait(10);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		int count = (int) Math.min(sizeInShorts, heard - recorded);
		for (int i = 0; i < count; i++)
			audioData[offsetInShorts + i] = replyPosition < reply.length ? reply[replyPosition++] : 0;
		recorded += count;
		return count;
	}
}
