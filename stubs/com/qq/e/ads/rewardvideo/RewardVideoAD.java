// Stand-in for the outside ad SDK's rewarded video ad (not its code), written so the project
// runs under Robolectric.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

public class RewardVideoAD {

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
     * Plays the video to the end and closes it, answering on the main looper. Without a loaded
     * ad it answers onError.
     */
    public void showAD() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!loaded) {
                    listener.onError(new AdError(ERROR_NOT_LOADED, "no ad loaded"));
                    return;
                }
                listener.onADShow();
                listener.onADExpose();
                listener.onVideoComplete();
                listener.onReward();
                listener.onADClose();
            }
        });
    }
}
