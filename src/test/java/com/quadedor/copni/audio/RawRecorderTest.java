/*
 * Checks that PhysicalParser.processSamples feeds RawRecorder. While recording is on, a requested
 * flush writes the collected samples to a text file under Downloads, one sample per line; with
 * recording off, nothing is written. RawRecorder's state is static and shared between tests, so
 * @After resets recording, the activity and the default time zone.
 */
package com.quadedor.copni.audio;

import static org.junit.Assert.*;

import android.app.Activity;
import android.os.Environment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RawRecorderTest {
	private final PhysicalParser parser = new PhysicalParser(data -> { }, 22050);
	private final TimeZone zone = TimeZone.getDefault();

	private static File folder(String name) {
		// Also sets the static FOLDER_NAME, so each test writes to its own folder.
		RawRecorder.FOLDER_NAME = name;
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);
	}

	@After
	public void stopRecording() {
		RawRecorder.recording = false;
		RawRecorder.activity = null;
		TimeZone.setDefault(zone);
	}

	@Test
	public void writesTheRecordedSamplesOnARequestedFlush() throws Exception {
		File folder = folder("RawSamples");
		RawRecorder.filePrefix = "raw-";
		// An afternoon flush: the zone puts the local time at 14 o'clock.
		long utcHour = System.currentTimeMillis() / 3600000 % 24;
		// The zone offset moves local time to 14 o'clock. For example, at 09 UTC the zone becomes
		// GMT+5, and at 00 UTC it becomes GMT+14.
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", 14 - utcHour)));
		RawRecorder.activity = Robolectric.buildActivity(Activity.class).setup().get();
		RawRecorder.recording = true;
		// The count 2 takes only 5 and -7, so the trailing 0 is never recorded.
		parser.processSamples(new short[] { 5, -7, 0 }, 2);
		RawRecorder.flushRequested = true;
		// The flush runs during this call, after its own sample 9 has been added.
		parser.processSamples(new short[] { 9 }, 1);

		// Hour 15 is accepted as well, in case the hour turns between setting the zone and writing
		// the file.
		assertTrue(RawRecorder.lastFileName.matches("raw-\\d{4}-\\d\\d-\\d\\d-1[45]-\\d\\d-\\d\\d\\.txt"));
		List<String> lines = Files.readAllLines(new File(folder, RawRecorder.lastFileName).toPath());
		// The file has 176400 lines, and the three recorded samples are the last three.
		assertEquals(176400, lines.size());
		assertEquals(List.of("5", "-7", "9"), lines.subList(lines.size() - 3, lines.size()));
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith(RawRecorder.lastFileName + " - includes data"));
	}

	@Test
	public void writesNothingWhileNotRecording() {
		File folder = folder("NotRecorded");
		RawRecorder.flushRequested = true;
		parser.processSamples(new short[] { 5, -7 }, 2);
		assertFalse(folder.exists());
		// The flag is cleared so it does not carry over into other tests.
		RawRecorder.flushRequested = false;
	}
}
