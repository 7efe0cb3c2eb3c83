/*
 * Checks the bytes that DataLinkFrame.toBytes builds and each result code of parse. A frame is STX
 * 02, a two-byte total length (high byte first), the TPB, the data, the LRC and ETX 03. For
 * example, three data bytes make a 9-byte frame: 02 00 09 41 19 A4 00 LRC 03.
 */
package com.quadedor.copni.datalink;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataLinkFrameTest {

	private static byte[] frame(byte tpb, byte... data) {
		DataLinkFrame frame = new DataLinkFrame();
		frame.tpb = tpb;
		frame.data = data;
		return frame.toBytes();
	}

	/** Sets the LRC of a changed frame as the device would. */
	private static byte[] withLrc(byte[] frame) {
		byte lrc = 0;
		// The LRC covers every byte except the last two. Starting at 0, STX 02 gives (0 ^ 2) * 3 -
		// 1 = 5, and the next byte 00 gives 5 * 3 - 1 = 14.
		for (int i = 0; i < frame.length - 2; i++)
			lrc = (byte) (((lrc ^ frame[i]) * 3) - 1);
		frame[frame.length - 2] = lrc;
		return frame;
	}

	private static int parse(byte[] bytes) {
		return DataLinkFrame.parse(bytes, new DataLinkFrame());
	}

	@Test
	public void builtFrameParsesBack() {
		byte[] bytes = frame((byte) 0x41, (byte) 0x19, (byte) 0xA4, (byte) 0x00);
		assertArrayEquals(new byte[] { 0x02, 0x00, 0x09, 0x41 }, java.util.Arrays.copyOf(bytes, 4));
		assertEquals(0x03, bytes[8]);

		DataLinkFrame parsed = new DataLinkFrame();
		assertEquals(DataLinkFrame.FRAME_PARSE_SUCCESS, DataLinkFrame.parse(bytes, parsed));
		assertEquals(0x41, parsed.tpb);
		assertArrayEquals(new byte[] { 0x19, (byte) 0xA4, 0x00 }, parsed.data);
		assertTrue(parsed.isIFrame());
	}

	@Test
	public void parseRejectsEachFault() {
		byte[] good = frame((byte) 0x40, (byte) 0x11, (byte) 0x04);
		assertEquals(DataLinkFrame.FRAME_PARSE_EMPTY_INPUT, parse(null));
		// Five bytes are fewer than the 6 that even a frame with no data needs (STX, two length
		// bytes, TPB, LRC, ETX).
		assertEquals(DataLinkFrame.FRAME_PARSE_SHORT_INPUT, parse(new byte[] { 0x02, 0x00, 0x05, 0x40, 0x03 }));

		byte[] noStx = good.clone();
		noStx[0] = 0x00;
		assertEquals(DataLinkFrame.FRAME_PARSE_START_FRAME_MISSING, parse(noStx));

		byte[] noEtx = good.clone();
		noEtx[good.length - 1] = 0x00;
		assertEquals(DataLinkFrame.FRAME_PARSE_END_FRAME_MISSING, parse(noEtx));

		byte[] badLrc = good.clone();
		// The first data byte changes from 0x11 to 0x12 while the old LRC is kept.
		badLrc[4] = 0x12;
		assertEquals(DataLinkFrame.FRAME_PARSE_INCORRECT_LRC, parse(badLrc));

		byte[] badLength = good.clone();
		badLength[2] = 0x07;
		// The frame is 8 bytes long, but its length byte says 7. The LRC is recomputed, so the
		// length is the only fault left.
		assertEquals(DataLinkFrame.FRAME_PARSE_FRAME_LENGTH_ERR, parse(withLrc(badLength)));

		// A frame that is otherwise well formed, with TPB 0x55, is reported as unsupported.
		assertEquals(DataLinkFrame.FRAME_PARSE_UNSUPPORTED_TPB, parse(frame((byte) 0x55, (byte) 0x11)));
	}

	@Test
	public void statusOfANakByte() {
		assertEquals(DataLinkStatus.NO_STX, DataLinkStatus.getValue(DataLinkFrame.TPB_NAK_STX_MISSING));
		// A byte with no status of its own maps to UNKNOWN_STATUS.
		assertEquals(DataLinkStatus.UNKNOWN_STATUS, DataLinkStatus.getValue((byte) 0x77));
	}
}
