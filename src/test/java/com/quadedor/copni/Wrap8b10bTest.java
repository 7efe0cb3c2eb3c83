/*
 * Checks Wrap8b10b for data symbols 0 to 255 and twelve control symbols above 0x100. The
 * constructor loads a symbol and a running disparity into resultSymbol and resultDisparity.
 * encode_8b10b and decode_8b10b work on those fields in place and return 0 on success. On failure
 * they leave the fields as they were.
 */
package com.quadedor.copni;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Wrap8b10bTest {
	private static final int[] CONTROL = { 0x11C, 0x13C, 0x15C, 0x17C, 0x19C, 0x1BC, 0x1DC, 0x1FC, 0x1F7, 0x1FB, 0x1FD, 0x1FE };

	private static Wrap8b10b encoded(int symbol, int disparity) {
		Wrap8b10b code = new Wrap8b10b((short) symbol, (short) disparity);
		assertEquals(0, code.encode_8b10b());
		return code;
	}

	@Test
	public void encodesTheTonesCodes() {
		// -68 gives the same two codes, 250 and 773, that CopniDevice treats as K.28.5 at
		// disparities 0 and 1.
		assertEquals(250, encoded(-68, 0).resultSymbol);
		assertEquals(1, encoded(-68, 0).resultDisparity);
		assertEquals(773, encoded(-68, 1).resultSymbol);
		assertEquals(0, encoded(-68, 1).resultDisparity);
		assertEquals(581, encoded(0x050, 1).resultSymbol);
		// 661 is 1010010101, with five ones, so the code is balanced and is the same at either
		// disparity.
		assertEquals(661, encoded(0x045, 0).resultSymbol);
		assertEquals(661, encoded(0x045, 1).resultSymbol);
	}

	@Test
	public void everySymbolDecodesBackAtBothDisparities() {
		int[] symbols = new int[256 + CONTROL.length];
		for (int i = 0; i < 256; i++)
			symbols[i] = i;
		System.arraycopy(CONTROL, 0, symbols, 256, CONTROL.length);
		for (int symbol : symbols) {
			for (int disparity = 0; disparity < 2; disparity++) {
				Wrap8b10b code = encoded(symbol, disparity);
				// a code is balanced or moves the running disparity to the other side
				int ones = Integer.bitCount(code.resultSymbol);
				assertEquals(ones == 5 ? disparity : 1 - disparity, code.resultDisparity);
				assertTrue(ones == 5 || ones == (disparity == 0 ? 6 : 4));
				// the comma stands only in K.28.1, K.28.5 and K.28.7
				String bits = String.format("%10s", Integer.toBinaryString(code.resultSymbol)).replace(' ', '0');
				boolean comma = bits.contains("0011111") || bits.contains("1100000");
				assertEquals(symbol == 0x13C || symbol == 0x1BC || symbol == 0x1FC, comma);
				// Decoding at the disparity used for encoding must give back the symbol and the
				// same new disparity.
				Wrap8b10b back = new Wrap8b10b(code.resultSymbol, (short) disparity);
				assertEquals(0, back.decode_8b10b());
				assertEquals(symbol, back.resultSymbol);
				assertEquals(code.resultDisparity, back.resultDisparity);
			}
		}
	}

	@Test
	public void refusesWhatNoTableHolds() {
		Wrap8b10b noCode = new Wrap8b10b((short) 0, (short) 0);
		// 7 is in no table. The failed decode leaves resultSymbol at 7, which shows that decode
		// reads the field that was just set.
		noCode.resultSymbol = 7;
		assertNotEquals(0, noCode.decode_8b10b());
		assertEquals(7, noCode.resultSymbol);

		// K.28.5 of the positive disparity at the negative one
		assertNotEquals(0, new Wrap8b10b((short) 773, (short) 0).decode_8b10b());

		Wrap8b10b k00 = new Wrap8b10b((short) 0x100, (short) 0);
		// A disparity of 5 is neither 0 nor 1, so encoding fails and leaves the field as it was.
		k00.resultDisparity = 5;
		assertNotEquals(0, k00.encode_8b10b());
		assertEquals(5, k00.resultDisparity);
	}
}
