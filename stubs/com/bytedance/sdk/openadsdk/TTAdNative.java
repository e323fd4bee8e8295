// Stand-in for the CSJ ad SDK (not the SDK's code), written for this project so it runs under Robolectric.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads ads for a context. Every answer is posted to the main looper. A slot without a code id
 * answers onError; any other slot answers with as many ads as its ad count (at least 1), built
 * from the slot.
 */
public class TTAdNative {

    static final int ERROR_NO_CODE_ID = 4001;
    static final String MESSAGE_NO_CODE_ID = "code id is empty";

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    /**
     * The answer is posted at once, so the timeout never runs out here.
     */
    public void loadSplashAd(final AdSlot slot, final SplashAdListener listener, int timeout) {
        // This stub never calls onTimeout and ignores the timeout argument, while the SDK calls
        // onTimeout when the splash ad does not load in time.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (hasNoCodeId(slot)) {
                    listener.onError(ERROR_NO_CODE_ID, MESSAGE_NO_CODE_ID);
                    return;
                }
                listener.onSplashAdLoad(new TTSplashAd(context));
            }
        });
    }

    /**
     * Answers onRewardVideoAdLoad for each ad, then onRewardVideoCached.
     */
    public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (hasNoCodeId(slot)) {
                    listener.onError(ERROR_NO_CODE_ID, MESSAGE_NO_CODE_ID);
                    return;
                }
                for (int i = 0; i < count(slot); i++) {
                    listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot));
                }
                listener.onRewardVideoCached();
            }
        });
    }

    public void loadFeedAd(final AdSlot slot, final FeedAdListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (hasNoCodeId(slot)) {
                    listener.onError(ERROR_NO_CODE_ID, MESSAGE_NO_CODE_ID);
                    return;
                }
                List<TTFeedAd> ads = new ArrayList<>();
                for (int i = 0; i < count(slot); i++) {
                    ads.add(new TTFeedAd(slot, i + 1, interactionTypeAt(i)));
                }
                listener.onFeedAdLoad(ads);
            }
        });
    }

    /**
     * Both express loaders share one path here, so interaction ads come back as the same plain
     * views as native ones rather than as the SDK's pop-up interaction ads.
     */
    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpressAds(slot, listener);
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpressAds(slot, listener);
    }

    private void loadExpressAds(final AdSlot slot, final NativeExpressAdListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (hasNoCodeId(slot)) {
                    listener.onError(ERROR_NO_CODE_ID, MESSAGE_NO_CODE_ID);
                    return;
                }
                List<TTNativeExpressAd> ads = new ArrayList<>();
                for (int i = 0; i < count(slot); i++) {
                    ads.add(new TTNativeExpressAd(context, slot, interactionTypeAt(i)));
                }
                listener.onNativeExpressAdLoad(ads);
            }
        });
    }

    private static boolean hasNoCodeId(AdSlot slot) {
        return slot.getCodeId() == null || slot.getCodeId().isEmpty();
    }

    private static int count(AdSlot slot) {
        return Math.max(1, slot.getAdCount());
    }

    /**
     * By position in the list: download, landing page, dial, repeating.
     */
    private static int interactionTypeAt(int index) {
        switch (index % 3) {
            case 0:
                return TTAdConstant.INTERACTION_TYPE_DOWNLOAD;
            case 1:
                return TTAdConstant.INTERACTION_TYPE_LANDING_PAGE;
            default:
                return TTAdConstant.INTERACTION_TYPE_DIAL;
        }
    }
}
