// Stand-in for the outside ad SDK's rewarded video ad (not its code), written so the project
// runs under Robolectric.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

public class RewardVideoAD {

    /** Set by a test: the viewer closes the video before it ends, so no reward is given. */
    public static boolean viewerSkips;

    private static final int ERROR_NO_POS_ID = 4001;
    private static final int ERROR_NOT_LOADED = 4002;

    private final String posId;
    private final RewardVideoADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean loaded;

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * Answers on the main looper: onError without a position id, otherwise onADLoad then
     * onVideoCached.
     */
    public void loadAD() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (posId == null || posId.isEmpty()) {
                    listener.onError(new AdError(ERROR_NO_POS_ID, "position id is empty"));
                    return;
                }
                loaded = true;
                listener.onADLoad();
                listener.onVideoCached();
            }
        });
    }

    /**
     * Plays the video to the end, or to a skip, and closes it, answering on the main looper. An
     * ad plays once: without a loaded ad, or once shown, it answers onError.
     */
    public void showAD() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!loaded) {
                    listener.onError(new AdError(ERROR_NOT_LOADED, "no ad loaded"));
                    return;
                }
                loaded = false;
                listener.onADShow();
                listener.onADExpose();
                if (!viewerSkips) {
                    listener.onVideoComplete();
                    listener.onReward();
                }
                listener.onADClose();
            }
        });
    }
}
