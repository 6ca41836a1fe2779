/*
 * Stand-in for the Nokia UI API's DeviceControl, which Maven Central does not serve. It drives no
 * device: it only keeps the backlight level last asked for.
 */
package com.nokia.mid.ui;

public class DeviceControl {
    private static int lightLevel;

    public static void setLights(int light, int level) {
        lightLevel = level;
    }
}
