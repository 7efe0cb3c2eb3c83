/*
 * Turns a device error byte into text that starts with its value in hex, such as "(0x16) Timeout
 * Expired". A code with no case of its own falls to a generic unknown-error text that still shows
 * the value.
 */
package com.quadedor.copni;

/**
 * This is a class with static method. See {@link #getErrorDescription(byte)}
 */
public class ErrorCodes {

    /**
     * Produces user friendly string description for given <i>errorCode</i>
     * If <i>errorCode</i> is not recognized, than its value appears in hexadecimal form in the return value
     *
     * @param errorCode - given error code to be translated to a string
     */
    public static String getErrorDescription(byte errorCode) {
        // Switching on a byte compares signed values, so a code from 0x80 up needs a byte cast in
        // its case label, as 0xFF does below.
        switch (errorCode) {
            case 0x00:
                // For a Byte argument, %x prints the unsigned value in lowercase hex without
                // leading zeros, so 0x00 shows as "(0x0)" and 0xFF as "(0xff)".
                return String.format("(0x%x) No data", errorCode);
            case 0x01:
                return String.format("(0x%x) Parameter is not supported", errorCode);
            case 0x02:
                return String.format("(0x%x) Requested parameter is out of scope", errorCode);
            case 0x03:
                return String.format("(0x%x) Unable to write to the COPNI Nonvolatile memory ", errorCode);
            case 0x04:
                return String.format("(0x%x) Unable to read from the COPNI Nonvolatile memory", errorCode);
            // Codes 0x0C through 0x0F cover the SAM and contact interface, and 0x10 below reports
            // a missing parameter.
            case 0x0C:
                return String.format("(0x%x) SAM/Contact general failure", errorCode);
            case 0x0D:
                // Some texts here, and those for 0x0E, 0x10 and 0x1E, carry trailing spaces that
                // stay in the returned string.
                return String.format("(0x%x) SAM not present   ", errorCode);
            case 0x0E:
                return String.format("(0x%x) SAM not active    ", errorCode);
            case 0x0F:
                return String.format("(0x%x) SAM Protocol error", errorCode);
            case 0x10:
                return String.format("(0x%x) Missing Parameter ", errorCode);
            // The BOOT entries are 0x15 and 0x20 through 0x36; 0x22 and 0x2A through 0x2F have no
            // case and fall to the default.
            case 0x15:
                return String.format("(0x%x) BOOT - Authentication Error (Code authentication failure)", errorCode);
            case 0x16:
                return String.format("(0x%x) Timeout Expired", errorCode);
            case 0x17:
                return String.format("(0x%x) RF Field is Disabled", errorCode);
            case 0x18:
                return String.format("(0x%x) Timeout field entry expired", errorCode);
            case 0x1E:
                return String.format("(0x%x) BUSY ", errorCode);
            case 0x20:
                return String.format("(0x%x) BOOT - CRC Error (Of each program packet)", errorCode);
            case 0x21:
                return String.format("(0x%x) BOOT - Packet Sequence Error (Didn't start at 0 or not sequential)", errorCode);
            case 0x23:
                return String.format("(0x%x) BOOT - Target ID Error (TID of binary file does not Match Reader hardware setting)", errorCode);
            case 0x24:
                return String.format("(0x%x) BOOT - Packet modulus Error (Packet length must be modulo 4)", errorCode);
            case 0x25:
                return String.format("(0x%x) BOOT - File too big", errorCode);
            case 0x26:
                return String.format("(0x%x) BOOT - Stamp Error", errorCode);
            case 0x27:
                return String.format("(0x%x) BOOT - Wrong file target", errorCode);
            case 0x28:
                return String.format("(0x%x) BOOT - Key version not compatible", errorCode);
            case 0x29:
                return String.format("(0x%x) BOOT - HASH algorithm is not supported", errorCode);
            case 0x30:
                return String.format("(0x%x) BOOT - Metadata is Not original", errorCode);
            case 0x31:
                return String.format("(0x%x) BOOT - Metadata Missing mandatory data", errorCode);
            case 0x32:
                return String.format("(0x%x) BOOT - Metadata TLV Error", errorCode);
            case 0x33:
                return String.format("(0x%x) BOOT - Metadata template Length exceeds maximum size", errorCode);
            case 0x34:
                return String.format("(0x%x) BOOT - Metadata Version not compatible ", errorCode);
            case 0x35:
                return String.format("(0x%x) BOOT - Metadata Customer ID Error", errorCode);
            case 0x36:
                return String.format("(0x%x) BOOT - Module not present for version command", errorCode);
            // Without the cast, 0xFF is the int 255, which no byte can hold, so it would not
            // compile as a case label; the cast makes it -1.
            case (byte) 0xFF:
                return String.format("(0x%x) No data returned", errorCode);
            // Any other value, such as 0x05, lands here and comes back as "(0x5) Unknown error
            // code " with a trailing space.
            default:
                return String.format("(0x%x) Unknown error code ", errorCode);
        }
    }
}
