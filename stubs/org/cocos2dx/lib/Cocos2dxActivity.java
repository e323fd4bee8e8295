// Stand-in for the outside game engine's activity (not its code), written so the project runs
// under Robolectric.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {

    private static Cocos2dxActivity sContext;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static Context getContext() {
        return sContext;
    }

    /**
     * Sets a plain dark view in place of the game's surface.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        FrameLayout surface = new FrameLayout(this);
        surface.setBackgroundColor(Color.BLACK);
        setContentView(surface);
    }

    /**
     * There is no GL thread here, so the task is posted to the main looper.
     */
    public void runOnGLThread(Runnable runnable) {
        handler.post(runnable);
    }
}
