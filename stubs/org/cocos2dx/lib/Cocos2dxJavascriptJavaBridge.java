// Stand-in for the outside game engine's script bridge (not its code), written so the project
// runs under Robolectric.
package org.cocos2dx.lib;

import android.util.Log;

/**
 * No script engine runs here; each script is only logged under TAG.
 */
public class Cocos2dxJavascriptJavaBridge {

    private static final String TAG = "Cocos2dxJavascriptJavaBridge";

    public static void evalString(String script) {
        Log.d(TAG, script);
    }
}
