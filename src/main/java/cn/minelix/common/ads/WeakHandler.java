package cn.minelix.common.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * 主线程 Handler，只弱引用所在的 Activity，避免泄漏
 */
public class WeakHandler extends Handler {

    private final WeakReference<Activity> activity;

    public WeakHandler(Activity activity) {
        super(Looper.getMainLooper());
        this.activity = new WeakReference<>(activity);
    }
}
