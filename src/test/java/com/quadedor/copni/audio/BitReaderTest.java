/*
 * Checks that calling BitReader.start a second time releases the first AudioRecord and leaves two
 * threads of that reader running. threadsOf counts the live threads whose class is nested in
 * BitReader and whose enclosing instance is the given reader.
 */
package com.quadedor.copni.audio;

import static org.junit.Assert.*;

import android.media.AudioRecord;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BitReaderTest {

	private static int threadsOf(BitReader reader) throws Exception {
		int count = 0;
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getClass().getEnclosingClass() != BitReader.class)
				continue;
			// this$0 holds the enclosing BitReader of an inner-class thread, which tells the
			// threads of different readers apart.
			Field outer = thread.getClass().getDeclaredField("this$0");
			outer.setAccessible(true);
			if (outer.get(thread) == reader)
				count++;
		}
		return count;
	}

	@Test
	public void startingAgainReplacesTheRecorderAndItsThreads() throws Exception {
		BitReader reader = new BitReader(44100);
		reader.start();
		AudioRecord first = reader.audioRecord;
		reader.start();
		try {
			assertEquals(AudioRecord.STATE_UNINITIALIZED, first.getState());
			assertEquals(2, threadsOf(reader));
		} finally {
			// Stopping in finally keeps the reader's threads from running past a failed assertion.
			reader.stop();
		}
	}
}
