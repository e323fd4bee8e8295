// Stand-in for the CSJ ad SDK (not the SDK's code), written for this project so it runs under Robolectric.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * A reward video, shown once. Showing it plays as a user who watches to the end, or who skips it
 * when a test sets viewerSkips.
 */
public class TTRewardVideoAd {

    public static boolean viewerSkips;

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

        void onSkippedVideo();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final AdSlot slot;
    private RewardAdInteractionListener listener;
    private TTAppDownloadListener downloadListener;
    private boolean shown;

    TTRewardVideoAd(AdSlot slot) {
        this.slot = slot;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        this.downloadListener = listener;
    }

    /**
     * Posts, in order: onAdShow, onVideoComplete, onRewardVerify with the slot's reward, onAdClose;
     * a skip posts onAdShow, onSkippedVideo, onAdClose. A shown ad does nothing again.
     */
    public void showRewardVideoAd(Activity activity) {
        final RewardAdInteractionListener l = listener;
        if (l == null || shown) {
            return;
        }
        shown = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                l.onAdShow();
            }
        });
        if (viewerSkips) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    l.onSkippedVideo();
                    l.onAdClose();
                }
            });
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                l.onVideoComplete();
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                l.onRewardVerify(true, slot.getRewardAmount(), slot.getRewardName());
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                l.onAdClose();
            }
        });
    }
}
