/*
 * Tells foreground from background by counting started activities. Each start and stop adjusts
 * startedCount. The first start notifies listeners that the app is in the foreground, and the stop
 * that brings the count back to 0 notifies them that it is in the background. init must run once
 * before get, or get returns null.
 */
package cn.minelix.common.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 根据 Activity 的生命周期判断应用在前台还是后台
 */
public class ForegroundCallbacks implements Application.ActivityLifecycleCallbacks {

    public interface Listener {
        void onBecameForeground();

        void onBecameBackground();
    }

    private static ForegroundCallbacks instance;

    /**
     * Copy-on-write lets a listener be added while a callback loop is running; each loop walks a
     * snapshot of the list.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private int startedCount;
    private boolean wasInBackground;
    private boolean isFromBackground;

    public static void init(Application application) {
        instance = new ForegroundCallbacks();
        application.registerActivityLifecycleCallbacks(instance);
    }

    public static ForegroundCallbacks get() {
        return instance;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    /**
     * @return 最近一次回到前台是否是从后台切回
     */
    public boolean getIsFromBackground() {
        return isFromBackground;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Post-increment checks the old count: going from 0 to 1 is the switch to the foreground,
        // while going from 1 to 2 is not.
        if (startedCount++ == 0) {
            isFromBackground = wasInBackground;
            for (Listener listener : listeners) {
                listener.onBecameForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--startedCount == 0) {
            // Never cleared, so once the app has been in the background, every later switch to the
            // foreground reports true.
            wasInBackground = true;
            for (Listener listener : listeners) {
                listener.onBecameBackground();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
