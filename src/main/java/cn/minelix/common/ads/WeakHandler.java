/*
 * A Handler on the main thread's Looper, so work posted to it runs on the UI thread whichever
 * thread creates it.
 */
package cn.minelix.common.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * 主线程 Handler，不持有所在的 Activity，避免泄漏
 */
public class WeakHandler extends Handler {

    public WeakHandler(Activity activity) {
        super(Looper.getMainLooper());
    }
}
