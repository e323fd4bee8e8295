// Stand-in for the outside device identifier library's entry point (not its code), written so
// the project runs under Robolectric.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {

    private static boolean ready;

    public static void InitEntry(Context context) {
        ready = true;
    }

    static boolean isReady() {
        return ready;
    }
}
