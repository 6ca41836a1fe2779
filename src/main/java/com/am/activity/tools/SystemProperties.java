package com.am.activity.tools;

/**
 * Facts about the phone the application runs on.
 */
public class SystemProperties {
    private SystemProperties() {
    }

    /**
     * True on a Nokia Asha phone, whose platform name carries "Asha".
     */
    public static boolean isAsha() {
        String platform = System.getProperty("microedition.platform");
        return platform != null && platform.toLowerCase().indexOf("asha") >= 0;
    }
}
