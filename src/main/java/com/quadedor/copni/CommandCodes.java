/*
 * Gathers the device's base command bytes as public, non-final static fields, and the power
 * operations of the contact interface, each with an integer code. PowerOperation.getOpcode maps a
 * code back to its constant through a map that is built on first use, and it returns null for
 * codes that have no constant.
 */
package com.quadedor.copni;

import android.annotation.SuppressLint;

import java.util.HashMap;
import java.util.Map;

/**
 * This class contains base command codes of the COPNI device
 *
 */
public class CommandCodes {
    public static byte code4E = 0x4E;

    public static byte code17 = 0x17;

    public static byte code11 = 0x11;

    public static byte code12 = 0x12;

    public static byte code13 = 0x13;

    public static byte code15 = 0x15;

    public static byte code16 = 0x16;

    public static byte code19 = 0x19;

    public static byte code50 = 0x50;

    public static byte code6E = 0x6E;

    /**
     * COPNI contact commands codes
     *
     */
    public static enum PowerOperation {

        POWER_DOWN(0x00, "POWER_DOWN"),

        POWER_UP(0x01, "POWER_UP"),

        RESET(0x02, "RESET"),

        RESET_WITH_ATR(0x03, "RESET_WITH_ATR"),

        CHECK_LINK(0x04, "CHECK_LINK");

        private int code;
        private String label;
        /**
         * Stays null until the first getOpcode call fills it from values().
         */
        private static Map<Integer, PowerOperation> lookup;

        private PowerOperation(int code, String command) {
            this.code = code;
            this.label = command;
        }

        public int getCode() {
            return code;
        }

        @Override
        public String toString() {
            // Returns the label given to the constructor, which here matches each constant's name.
            return this.label;
        }

        public static PowerOperation getOpcode(int code) {
            if (lookup == null)
                buildLookup();
            // The int is boxed to an Integer key; an unregistered code such as 0x05 yields null.
            return lookup.get(code);
        }

        @SuppressLint("UseSparseArrays")
        private static void buildLookup() {
            boolean COPNI_CALL_TRACE = CopniInterface.FieldSenseStatus.senseFlags != 0;

            lookup = new HashMap<Integer, PowerOperation>();
            PowerOperation[] ops = PowerOperation.values();
            // with the flag set, the first pass runs without the bounds check
            for (int i = 0; COPNI_CALL_TRACE || i < ops.length; i++) {
                COPNI_CALL_TRACE = false;
                // The map is keyed by each constant's code, so codes 0x00 through 0x04 map to
                // their constants.
                lookup.put(ops[i].code, ops[i]);
            }
        }
    }

}
