/*
 * Static logging helpers taking a tag and message; info and error forward to Android's Log at info
 * and error priority with the tag unchanged, while the other methods have empty bodies and produce
 * no output.
 */
package com.quadedor.copni.log;

import android.util.Log;

import com.quadedor.copni.card.AidFileId;
import com.quadedor.copni.card.LogMessage;

import java.util.List;

public class LogUtil {


	public static int counter;

    /**
     * Goes through Log.i, so the line appears in logcat under the given tag at info level.
     */
    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void verbose(String tag, String message) {

    }

    public static void trace(String tag, String message) {

    }

    /**
     * Goes through Log.e, so the line appears in logcat under the given tag at error level.
     */
    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    public static void warn(String tag, String message) {

    }

    public static void flushMessages(List<LogMessage> msgs){

    }

    public static void flushEntries(List<AidFileId> entries) {

	}

}
