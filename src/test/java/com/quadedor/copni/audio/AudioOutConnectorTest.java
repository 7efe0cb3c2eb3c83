/*
 * Checks that AudioOutConnector.write queues one 10-bit code per symbol, in the order K.28.5, 'P',
 * the bytes and K.29.7, carrying the running disparity from code to code. It also checks that
 * TonePlayer's tones return quickly when their AudioTrack has been released.
 */
package com.quadedor.copni.audio;

import static org.junit.Assert.*;

import com.quadedor.copni.Wrap8b10b;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AudioOutConnectorTest {

	@Test
	public void framesBytesWithTheRunningDisparityCarried() {
		AudioOutConnector connector = new AudioOutConnector(44100);
		connector.write(new short[] { 0x02, 0x00, 0x07, 0xF4, 0x03 });

		int[] symbols = { 0x1BC, 'P', 0x02, 0x00, 0x07, 0xF4, 0x03, 0x1FD };
		assertEquals(symbols.length, connector.pendingSymbols.size());
		// 773 is K.28.5 encoded at disparity 1, so the decoding below starts at 1.
		assertEquals(773, (int) connector.pendingSymbols.get(0));
		short disparity = 1;
		for (int i = 0; i < symbols.length; i++) {
			Wrap8b10b code = new Wrap8b10b(connector.pendingSymbols.get(i), disparity);
			assertEquals(0, code.decode_8b10b());
			assertEquals(symbols[i], code.resultSymbol);
			// Each code's resulting disparity is the starting disparity for decoding the next
			// code.
			disparity = code.resultDisparity;
		}
	}

	@Test
	public void stopsWritingToADeadTrack() {
		TonePlayer player = new TonePlayer(44100);
		player.start();
		player.track.release();
		long start = System.nanoTime();
		player.playToneOne();
		player.playToneTwo();
		player.playAlternatingTone();
		// Each write error ends its tone at once, not after the count has run through the int range.
		assertTrue(System.nanoTime() - start < 500_000_000L);
	}
}
