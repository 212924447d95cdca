package com.siemens.mp.game;

/**
 * Stand-in for the Siemens phone API (com.siemens.mp.game): the emulator has no backlight, so
 * this prints a line when the light turns on or off.
 */
public class Light {
    private static boolean on;

    public static void setLightOn() {
        if (!on)
            System.out.println("Light: on");
        on = true;
    }

    public static void setLightOff() {
        if (on)
            System.out.println("Light: off");
        on = false;
    }
}
