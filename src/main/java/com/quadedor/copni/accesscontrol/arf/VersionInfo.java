/*
 * Reports the library version as the fixed string "0.4".
 */
package com.quadedor.copni.accesscontrol.arf;

public class VersionInfo {

    public static String getVersion() { return "0.4"; }
}
