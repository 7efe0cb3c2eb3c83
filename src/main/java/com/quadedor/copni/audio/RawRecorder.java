/*
 * Keeps the latest raw audio samples in a static ring buffer while recording is on and writes them
 * out as text files. appendSamples stores each sample and calls flushToFile when flushRequested is
 * set or when the write index comes round to flushPosition. flushToFile writes the whole ring,
 * oldest first, one value per line, under the public Downloads folder, and a ToastNotifier run on
 * activity's UI thread reports the file.
 */
package com.quadedor.copni.audio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Environment;

import com.quadedor.copni.log.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RawRecorder {

    /**
     * Becomes false at the first nonzero recorded sample and is never set back to true here.
     */
    static boolean allZeros = true;
    public static String FOLDER_NAME = "CopniData";
    public static volatile String filePrefix = "";
    private static int BUFFER_SIZE = 176400;
    private static short[] ringBuffer;
    public static volatile boolean isStopped = false;
    public static Activity activity = null;
    public static volatile int flushPosition = 0;
    public static volatile boolean flushRequested = false;
    public static volatile boolean recording = false;
    private static StringBuilder textBuffer;
    private static int writeIndex;
    public static volatile String lastFileName = "";

    public static void appendSamples(short[] buffer, int count) {
        boolean firstPass = BitReader.verbose;
        if (recording) {

            // Both buffers are allocated on the first recorded chunk.
            if (ringBuffer == null) {
                ringBuffer = new short[BUFFER_SIZE];
            }
            if (textBuffer == null) {
                textBuffer = new StringBuilder(BUFFER_SIZE * 10); // Rough estimate for text conversion
            }
            // With the verbose flag set the first sample is handled before the count check
            for (int i = 0; firstPass || i < count; i++) {

                firstPass = false;
                if (buffer[i] != 0)
                {
                    allZeros = false;
                }
                ringBuffer[writeIndex] = buffer[i];
                writeIndex++;
                writeIndex = writeIndex % BUFFER_SIZE; // Circular behavior

                // Flush when requested or after one full cycle
                if (flushRequested || writeIndex == flushPosition) {
                    flushToFile();

                    if (flushRequested) {
                        flushPosition = writeIndex;
                        flushRequested = false;
                    }

                    // Notify user that a file was saved
                    if (activity != null) {
                        activity.runOnUiThread(
                                new ToastNotifier()
                        );
                    }
                }
            }
        }
    }

    @SuppressLint("SimpleDateFormat")
    private static void flushToFile() {
        // HH gives the hour of the day, 00 to 23.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        // Names resolve to the second, so two flushes in one second write the same file and the
        // later replaces it.
        String fileName = filePrefix + simpleDateFormat.format(new Date(System.currentTimeMillis())) + ".txt";
        textBuffer.setLength(0); // Reset buffer

        for (int i = 0; i < BUFFER_SIZE; i++) {

            // Starting at writeIndex reads the oldest sample first; slots not yet written are
            // still 0.
            int readIdx = (writeIndex + i) % BUFFER_SIZE;
            textBuffer.append(ringBuffer[readIdx]).append("\n");
        }

        try {
            // Write to Downloads folder (Android)
            String downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();
            File myDataDir = new File(downloadsDir, FOLDER_NAME);
            myDataDir.mkdirs();
            try (OutputStreamWriter osw = new OutputStreamWriter(new FileOutputStream(new File(downloadsDir + "/" + FOLDER_NAME, fileName)))) {
                osw.write(textBuffer.toString());
            }

        } catch (IOException e) {
            LogUtil.error("RecordRaw", "raw samples File write failed: " + e.toString());
        }
        // Set even when the write failed, so the toast reports this name either way.
        lastFileName = fileName;
    }

}
