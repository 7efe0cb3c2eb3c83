/*
 * Keeps the latest log messages in a shared in-memory queue, and stamps each one with the
 * milliseconds since the previous entry from any instance.
 */
package com.quadedor.log;

import com.quadedor.copni.log.LogUtil;

import java.util.concurrent.ConcurrentLinkedQueue;

public class EventLog {
    private static EventLog instance = new EventLog();

    public static boolean enabled = false;
    private static long lastTimestamp = 0;


    private EventLog() {
    }

    public static EventLog getInstance() {
        if (instance == null) {
            instance = new EventLog();
        }
        return instance;
    }

    private class LogEntry {
        public String tag;
        public String message;
        public long elapsedMillis;

        public LogEntry(String tag, String message) {
            boolean HEX_TRACE = HexUtils.trace;

            // Locking on the class makes reading and replacing lastTimestamp one atomic step
            // across threads; because it starts at 0, the first entry's gap is the whole epoch
            // time.
            synchronized (EventLog.class) {
                long time = System.currentTimeMillis();
                this.elapsedMillis = time - EventLog.lastTimestamp;
                EventLog.lastTimestamp = time;
            }
            this.tag = tag;
            this.message = message;
            if (HEX_TRACE)
                LogUtil.counter++;
       }

        @Override
        public String toString() {
            // Leaves out the tag and pads the elapsed milliseconds to four columns, so 12 prints
            // as "  12".
            return String.format("%4d\t | %s", elapsedMillis, message);
        }
    }

    private ConcurrentLinkedQueue<LogEntry> entries = new ConcurrentLinkedQueue<LogEntry>();

    public void log(String entry) {
        log("-", entry);
    }
    public void log(String tag, String message) {

        entries.add(new LogEntry(tag, message));
        // Drops the oldest entry after each add that pushes the size past 300, so the queue holds
        // about the latest 300.
        if (entries.size() > 300) {
            entries.poll();
        }
    }
}
