// Stand-in for a debug switch from a library no registry serves, written from its one caller: it only records the setting.
package com.c.a;

public class b_2 {

    private static volatile boolean debugEnabled = false;

    public static void a(boolean enabled) {
        debugEnabled = enabled;
    }
}
