/*
 * Bridges ad requests from the Cocos JavaScript layer to two ad SDKs, CSJ and GDT, and shows the
 * results as native views layered over the game through AppActivity.app. Most entry points take a
 * JSON string, hop to the UI thread, read fields such as adType, slotId, name, index, x, y, w and
 * h, and then request a splash, rewarded video, feed or express ad. Loaded page ads are kept in
 * two slots, _pageAd0 and _pageAd1, tied to the page name in _showPage. Positions sent before an
 * ad appears are cached in _cacheX0/_cacheY0 and _cacheX1/_cacheY1. init must run first, because
 * every CSJ request returns silently while mTTAdNative is null, and reward closes call back into
 * JavaScript on the GL thread.
 */
package cn.minelix.common.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.MainThread;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.minelix.common.AndroidBridge;
import cn.minelix.common.WebActivity;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.DownloadStatusController;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.qire.cowCompose.R;
import com.qire.cowCompose.permission.PermissionApply;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * All state is static, so the whole process shares one set of page-ad slots, cached positions and
 * SDK handles; every method reads AppActivity.app directly and needs it to be set.
 */
public class AdHelper {

    private static final String TAG = AdHelper.class.getSimpleName();

    /**
     * Created in init from TTAdManagerHolder; each CSJ load method returns without requesting
     * while it is still null.
     */
    public static TTAdNative mTTAdNative;
    /**
     * Holds the last express ad loaded by showPageAd so that onDestory can destroy it; each later
     * load overwrites it.
     */
    public static TTNativeExpressAd mTTAd;
    /**
     * Created in init; the splash load callback clears its pending callbacks and messages when an
     * ad arrives, so init must run before a splash ad loads.
     */
    public static WeakHandler mHandler;
    /**
     * Stays null until a CSJ splash request finishes, then becomes true whether the request
     * failed, timed out or loaded; nothing in this class sets it back.
     */
    public static Boolean mHasLoaded;

    /**
     * Posts to the UI thread because showCSJSplashAd inflates views and shows a toast; time is
     * passed through unchanged to the splash load.
     */
    public static void sdkShowSpalash(int time) {
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showCSJSplashAd(time);
            }
        });
    }

    public static void notShowToast(){
        showErrorTip = false;
    }

    /**
     * These feed and video helpers pass the JSON string unchanged to ADManager and, unlike the
     * sdk* methods, do not switch to the UI thread first.
     */
    public static void adFeedShow(String str){
        ADManager.showImgTextAd(str);
    }

    public static void loadFeedAd(String str){
        ADManager.loadImgTextAd(str);
    }

    public static void adFeedShowV2(String str){
        ADManager.showImgTextAdV2(str);
    }
    public static void loadFeedAdV2(String str){
        ADManager.loadImgTextAdV2(str);
    }

    public static void adVideoShow(String str){
        ADManager.showVideoAd(str);
    }

    public static void loadVideoAd(String str){
        ADManager.loadVideoAd(str);
    }

    /**
     * Entry point for rewarded video. The whole JSON string travels on as data, so the GDT and CSJ
     * close callbacks can echo it back to JavaScript once a reward is earned.
     */
    public static void sdkShowVideoAD(final String str) {
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "显示激励视频广告 : " + str);
                String adType;
                String slotId;
                // A missing adType or slotId key makes getString throw, so the request is only
                // logged and dropped.
                try {
                    JSONObject obj = new JSONObject(str);
                    adType = obj.getString("adType");
                    slotId = obj.getString("slotId");
                }catch (Exception e){
                    Log.d("adsdk" , "解析参数失败:" + e.toString());
                    return;
                }
                // "chuanshanjia" selects the CSJ loader and "guangdiantong" the GDT one; any other
                // adType does nothing and logs nothing.
                switch (adType){
                    case "chuanshanjia":
                        showCSJVideoAd(str , slotId);
                        break;
                    case "guangdiantong":
                        showGDTRewardVideo(str , slotId);
                        break;
                }
            }
        });

    }

    /**
     * Same dispatch as sdkShowVideoAD but for page ads: the CSJ branch builds a feed view and the
     * GDT branch a native express view.
     */
    public static void sdkShowPageAD(final String str) {
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "显示信息流广告 : " + str);
                String adType;
                String slotId;
                try {
                    JSONObject obj = new JSONObject(str);
                    adType = obj.getString("adType");
                    slotId = obj.getString("slotId");
                }catch (Exception e){
                    Log.d("adsdk" , "解析参数失败:" + e.toString());
                    return;
                }
                switch (adType){
                    case "chuanshanjia":
                        showCSJFreedAd(str , slotId);
                        break;
                    case "guangdiantong":
                        showGDTNativeAd(str , slotId);
                        break;
                }
            }
        });
    }

    /**
     * The new position goes two ways: to updatePageAdPos for views shown by this class, and to
     * ADManager for its own. The ADManager call runs on the caller's thread, while updatePageAdPos
     * posts again, which on the UI thread runs at once.
     */
    public static void sdkUpdatePageADPos(final String str) {
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "update pos : " + str);
                AdHelper.updatePageAdPos(str);
            }
        });
        ADManager.sdkUpdatePageADPos(str);
    }

    /**
     * Tears down both page-ad slots and every ad view, destroys the last GDT express view and
     * recycles the animated GIF of the awardPop0 layout, then tells ADManager on the caller's
     * thread. str is only logged and forwarded, so all page ads go whatever name it holds.
     */
    public static void sdkRemovePageAD(final String str) {
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, " REMOVE : " + str);
                removePageAd();

                if (nativeExpressADView != null) nativeExpressADView.destroy();

                if (gifImageView != null) {
                    // 释放动图资源
                    GifDrawable drawable = (GifDrawable) gifImageView.getDrawable();
                    if (!drawable.isRecycled()) {
                        drawable.recycle();
                        gifImageView = null;
                    }
                }
            }
        });

        ADManager.sdkRemovePageAD(str);
    }

    /**
     * Read by both rewarded-video error callbacks at the moment of the error, so turning it off
     * also affects requests already in flight.
     */
    public static boolean showErrorTip = true;

    /**
     * Lets a page clear its ads without removing another page's. The name comparison runs on the
     * UI thread, where the show methods write _showPage.
     */
    public static void sdkRemovePageADByName(final String str) {
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the page that is showing has its ads removed.
                if (str.equals(_showPage)) sdkRemovePageAD(str);
            }
        });
    }

    /**
     * Must run before any CSJ request. mTTAdNative and mHandler are created here from
     * AppActivity.app, which must already be set.
     */
    public static void init() {
        mHandler = new WeakHandler(AppActivity.app);
        mTTAdNative = TTAdManagerHolder.get().createAdNative(AppActivity.app);
        ADManager.init();
    }

    /**
     * Second stage of start-up: asks the CSJ manager to request any permissions it needs, then
     * runs ADManager's second stage.
     */
    public static void init2() {
        TTAdManagerHolder.get().requestPermissionIfNecessary(AppActivity.app);
        ADManager.init2();
    }

    /**
     * Covers the screen with the shared splash layout at once, then waits one second on the main
     * looper before asking for the ad, so the placeholder in iv_text stays visible until an ad
     * view replaces it. Must run on the UI thread; sdkShowSpalash posts here for callers on other
     * threads.
     */
    public static void showCSJSplashAd(final int time) {
        Log.d("adsdk", "showCSJSplashAd");
        Toast.makeText(AppActivity.app, "开屏广告开始", Toast.LENGTH_SHORT).show();

        final View decorView = LayoutInflater.from(AppActivity.app).inflate(R.layout.layout_gdt_splash, null);
        final FrameLayout flContainer = decorView.findViewById(R.id.fl_container);
        final ImageView ivText = decorView.findViewById(R.id.iv_text);
        // The overlay is added before the request so that error, timeout, skip, click and
        // time-over can all remove it with removeAllAdView.
        AppActivity.app.addAd(decorView, null);

        // 延迟一秒后再请求开屏广告
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                _realCSJSplashAd(time, flContainer, ivText);
            }
        } , 1000);
    }

    /**
     * Requests one splash ad for a 640 by 1136 image and puts its view in flContainer. The screen
     * size is only logged, after conversion to dp.
     */
    private static void _realCSJSplashAd(int time, FrameLayout flContainer, ImageView ivText) {
        Display display = AppActivity.app.getWindowManager().getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);
        Log.d("adsdk", "x:" + convertPixelToDp(outSize.x)
                + ",y:" + convertPixelToDp(outSize.y));
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_CSJ_SPLASH_CODE_ID")
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(640, 1136)
                .build();

        //请求广告，对请求回调的广告作渲染处理
        if (mTTAdNative == null) return;
        // time is handed to the SDK as the last argument of loadSplashAd; each of the three
        // outcomes below sets mHasLoaded.
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @MainThread
            @Override
            public void onError(int code, String message) {
                Log.e(TAG, "adsdk :" + message);
                // Errors and timeouts both drop the overlay at once, which uncovers the game.
                mHasLoaded = true;
                AppActivity.app.removeAllAdView();
            }

            @MainThread
            @Override
            public void onTimeout() {
                mHasLoaded = true;
                AppActivity.app.removeAllAdView();
            }

            @MainThread
            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                Log.d(TAG, "adsdk :开屏广告请求成功");
                mHasLoaded = true;
                mHandler.removeCallbacksAndMessages(null);
                if (ad == null) return;
                //获取SplashView
                View view = ad.getSplashView();
                flContainer.addView(view);
                // The placeholder is hidden only once the splash view is in the container.
                ivText.setVisibility(View.GONE);


                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        // A click removes the overlay, just as skip and time-over do.
                        AppActivity.app.removeAllAdView();
                        Log.d(TAG, "adsdk :nAdClicked");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d(TAG, "adsdk :onAdShow");
                    }



                    @Override
                    public void onAdSkip() {
                        Log.d(TAG, "adsdk :onAdSkip");
                        AppActivity.app.removeAllAdView();
                    }

                    @Override
                    public void onAdTimeOver() {
                        AppActivity.app.removeAllAdView();
                        Log.d(TAG, "adsdk :onAdTimeOver");
                    }
                });
                // Every download callback here is empty, so download progress is not shown for
                // splash ads.
                ad.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                    }
                });
            }
        }, time);
    }

    /**
     * Loads one vertical CSJ rewarded video for slotId and shows it as soon as the load callback
     * fires, without waiting for the cache callback. The reward name and amount on the slot are
     * fixed, and data is kept only to send back to JavaScript.
     */
    public static void showCSJVideoAd(final String data, final String slotId) {
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(slotId)
                        .setSupportDeepLink(true)
                        .setAdCount(1)
                        .setImageAcceptedSize(1080, 1920)
                        .setRewardName("金币")
                        .setRewardAmount(3)
                        .setOrientation(TTAdConstant.VERTICAL)
                        .build();
                if (mTTAdNative == null) return;
                mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        Log.d("adsdk", "error:" + message);
                        // Gated by showErrorTip; otherwise load errors are only logged.
                        if (showErrorTip) Toast.makeText(AppActivity.app, "视频正在赶来的路上，请重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onRewardVideoCached() {
                        Log.d("adsdk", "rewardVideoAd video cached");
                    }

                    @Override
                    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                        Log.d("adsdk", "rewardVideoAd loaded");
                        ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                            // One flag per listener, so one video's verification never carries
                            // over to another request's close.
                            private boolean rewardVerified;

                            @Override
                            public void onAdShow() {
                                Log.d("adsdk", "rewardVideoAd show");
                            }

                            @Override
                            public void onAdVideoBarClick() {
                                Log.d("adsdk", "rewardVideoAd bar click");
                            }

                            @Override
                            public void onAdClose() {
                                Log.d("adsdk", "rewardVideoAd close");
                                if (!rewardVerified) return;
                                AppActivity.app.runOnGLThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Backslashes are doubled before quotes are escaped, so
                                        // the escapes added for quotes are not doubled again; for
                                        // data {"a":"it's"} the script receives {"a":"it\'s"}
                                        // inside the single-quoted JS argument.
                                        Log.d("adsdk" , "msg:" + data);
                                        // The call runs on the GL thread because Cocos JS
                                        // evaluation happens there. The original request string is
                                        // passed back on close only when onRewardVerify reported a
                                        // verified reward.
                                        Cocos2dxJavascriptJavaBridge.evalString("AdUtil.onVideoAdBack('" + data.replace("\\", "\\\\").replace("'", "\\'") + "')");
                                    }
                                });
                            }

                            @Override
                            public void onVideoComplete() {
                                Log.d("adsdk", "rewardVideoAd complete");
                            }

                            @Override
                            public void onVideoError() {
                                Log.d("adsdk", "rewardVideoAd onVideoError");
                            }

                            @Override
                            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                                Log.d("adsdk", "verify:" + rewardVerify + " amount:" + rewardAmount + " name:" + rewardName);
                                // The last report wins: a later false clears an earlier true
                                // before close.
                                rewardVerified = rewardVerify;
                            }

                            @Override
                            public void onSkippedVideo() {
                                Log.d("adsdk", "rewardVideoAd onSkippedVideo");
                            }
                        });
                        ad.setDownloadListener(new TTAppDownloadListener() {
                            @Override
                            public void onIdle() {
                            }

                            @Override
                            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            }

                            @Override
                            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            }

                            @Override
                            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            }

                            @Override
                            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            }

                            @Override
                            public void onInstalled(String fileName, String appName) {
                            }
                        });
                        // The video is shown straight from the load callback, after both listeners
                        // are attached.
                        ad.showRewardVideoAd(AppActivity.app);
                    }
                });
            }
        });
    }

    /**
     * 加载广点通开屏广告
     */
    public static void showGDTSplash() {
        // Same overlay as the CSJ splash, but with no delay. The SDK fetches into flContainer, and
        // the overlay is removed on dismiss or three seconds after no ad is returned.
        AppActivity.app.runOnUiThread(new Runnable() {
            // Kept as fields of the runnable so the listener callbacks can reach the views
            // inflated in run.
            private FrameLayout flContainer;
            private ImageView ivText;

            @Override
            public void run() {
                final View decorView = LayoutInflater.from(AppActivity.app).inflate(R.layout.layout_gdt_splash, null);
                flContainer = decorView.findViewById(R.id.fl_container);
                ivText = decorView.findViewById(R.id.iv_text);
                AppActivity.app.addAd(decorView, null);
                new SplashAD(AppActivity.app, "YOUR_GDT_APP_ID", "YOUR_GDT_SPLASH_POS_ID", new SplashADListener() {
                    @Override
                    public void onADPresent() {
                        ivText.setVisibility(View.GONE);
                        Log.i(TAG, "AD_DEMO SplashADPresent");
                    }

                    @Override
                    public void onADClicked() {
                        Log.i(TAG, "AD_DEMO SplashADClicked clickUrl: ");
                    }

                    @Override
                    public void onADTick(long millisUntilFinished) {
                        Log.i(TAG, "AD_DEMO " + millisUntilFinished + "ms");
                    }

                    @Override
                    public void onADExposure() {
                        Log.i(TAG, "AD_DEMO SplashADExposure");
                    }

                    @Override
                    public void onADDismissed() {
                        AppActivity.app.removeAllAdView();
                    }

                    @Override
                    public void onNoAD(com.qq.e.comm.util.AdError error) {
                        Log.e(TAG, String.format("LoadSplashADFail, eCode=%d, errorMsg=%s",
                                error.getErrorCode(),
                                error.getErrorMsg()));

                        // The three-second delay keeps the placeholder screen up for a while
                        // before the overlay is removed when no ad is available.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AppActivity.app.removeAllAdView();
                            }
                        } , 3000);
                    }
                }).fetchAndShowIn(flContainer);
            }
        });
    }

    /**
     * Last GDT rewarded video requested; loadAD is called through this field right after
     * assignment, while the listener uses its own array slot.
     */
    private static RewardVideoAD rewardVideoAD;
    public static void showGDTRewardVideo(final String data, final String slotId){
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The one-element array lets the anonymous listener refer to the ad it is being
                // passed to while that ad is still being constructed.
                final RewardVideoAD[] loading = new RewardVideoAD[1];
                rewardVideoAD = loading[0] = new RewardVideoAD(AppActivity.app, "YOUR_GDT_APP_ID", slotId, new RewardVideoADListener() {
                    private boolean rewarded;

                    @Override
                    public void onADLoad() {
                        // Shows the RewardVideoAD of this request, even when a later request has
                        // replaced the static field.
                        loading[0].showAD();
                    }

                    @Override
                    public void onVideoCached() {
                        Log.i(TAG, "onVideoCached");
                    }

                    @Override
                    public void onADShow() {
                        Log.i(TAG, "onADShow");
                    }

                    @Override
                    public void onADExpose() {
                        Log.i(TAG, "onADExpose");
                    }

                    @Override
                    public void onReward() {
                        Log.i(TAG, "onReward");
                        // Only ever set to true, and read once in onADClose.
                        rewarded = true;
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.i(TAG, "onVideoComplete");
                    }

                    @Override
                    public void onADClose() {
                        if (rewarded) AppActivity.app.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.d("adsdk" , "msg:" + data);
                                // GDT closes report back the same way as CSJ closes: JS is told
                                // only after onReward.
                                Cocos2dxJavascriptJavaBridge.evalString("AdUtil.onVideoAdBack('" + data.replace("\\", "\\\\").replace("'", "\\'") + "')");
                            }
                        });
                        Log.i(TAG, "onADClose");
                    }

                    @Override
                    public void onADClick() {
                    }

                    @Override
                    public void onError(AdError adError) {
                        // Within this class only notShowToast writes showErrorTip, and only to
                        // false. After that call this toast is suppressed, as is the CSJ one.
                        if (showErrorTip) Toast.makeText(AppActivity.app, "视频正在赶来的路上，请重试" , Toast.LENGTH_SHORT).show();
                        String log = String.format(Locale.getDefault(), "onError, error code: %d, error msg: %s",
                                adError.getErrorCode(), adError.getErrorMsg());
                        Log.d(TAG, log);
                    }
                });
                // Runs right after the assignment on the same thread, so the field still holds
                // this request's ad.
                rewardVideoAD.loadAD();
            }
        });
    }

    /**
     * Builds a native feed view from one of up to three CSJ feed ads. The layout is chosen by name
     * and placed at x, y or at the cached position of its index slot. The view is added before the
     * ad loads so it holds its place, and setFreedView fills it once the ad arrives.
     */
    public static void showCSJFreedAd(final String str , final String slotId){
        Log.d(TAG, "str : " + str);
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int x, y, w, h, index;
                String name;
                boolean justImg;
                try {
                    JSONObject obj = new JSONObject(str);
                    x = obj.getInt("x");
                    y = obj.getInt("y");
                    w = obj.getInt("w");
                    h = obj.getInt("h");
                    index = obj.getInt("index");
                    name = obj.getString("name");
                    // Every key, justImg included, is required; a missing one drops the request
                    // before any view is added.
                    justImg = obj.getBoolean("justImg");
                }catch (Exception e){
                    Log.d("adsdk" , "解析参数失败:" + e.toString());
                    return;
                }

                // A cached position wins only when its X is non-zero; for example a cache of (0,
                // 300) is ignored and the JSON x and y are used.
                if (index == 0) {
                    if (_cacheX0 != 0) {
                        x = _cacheX0;
                        y = _cacheY0;
                    }
                } else {
                    if (_cacheX1 != 0) {
                        x = _cacheX1;
                        y = _cacheY1;
                    }
                }

                FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                param.leftMargin = x;
                param.topMargin = y;
                // Both dimensions start as MATCH_PARENT. For "awardPop0", only a non-zero
                // width overrides this and the height stays MATCH_PARENT. Other names override
                // each dimension that is non-zero.
                if ("awardPop0".equals(name)) {
                    if (w != 0) param.width = w;
                } else {
                    if (w != 0) param.width = w;
                    if (h != 0) param.height = h;
                }
                View decorView;
                if (justImg){
                    // In image-only mode, one view tagged "20000" is shared. It is inflated and
                    // added only when getAdViewByTag finds none. A reused view keeps its earlier
                    // layout params, so this call's x, y, w and h do not reach it.
                    decorView = AppActivity.app.getAdViewByTag("20000");
                    if(decorView == null){
                        decorView = LayoutInflater.from(AppActivity.app).inflate(R.layout.layout_ggl_ad, null);
                        decorView.setTag("20000");
                        AppActivity.app.addAd(decorView , param);
                    }
                }else{
                    // Sign page names contain "sign", with or without a suffix.
                    if(name.contains("sign")) {
                        decorView = LayoutInflater.from(AppActivity.app).inflate(R.layout.layout_sign_content, null);
                    }else if("lottory0".equals(name)){
                        decorView = LayoutInflater.from(AppActivity.app).inflate(R.layout.layout_reward, null);
                    }else if("lottoryAd0".equals(name)){
                        decorView = LayoutInflater.from(AppActivity.app).inflate(R.layout.layout_ad_small, null);
                    }else if("awardPop0".equals(name)) {
                        decorView = LayoutInflater.from(AppActivity.app).inflate(R.layout.layout_pop_01, null);
                    } else {
                        decorView = LayoutInflater.from(AppActivity.app).inflate(R.layout.activity_csj_feed, null);
                    }

                    AppActivity.app.addAd(decorView , param);
                }

                Log.d("adsdk", "渲染成功");
                // Any index other than 0 goes to the second slot, so index 1 and index 5 share
                // _pageAd1.
                if (index == 0) _pageAd0 = decorView;
                else _pageAd1 = decorView;

                // tixian0 also gets a separate view, added with null params right after the ad
                // view, whose image calls AndroidBridge.onGetCash.
                if (name.equals("tixian0")) {
                    View wxTxView = LayoutInflater.from(AppActivity.app).inflate(R.layout.layout_wx_tx, null);
                    wxTxView.findViewById(R.id.iv_wx_tx).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AndroidBridge.onGetCash();
                        }
                    });
                    AppActivity.app.addAd(wxTxView , null);
                }

                // Captured before the request so the callback fills the view this call added, even
                // if the slot has been reassigned since.
                final View finalView = decorView;
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(slotId)
                        .setSupportDeepLink(true)
                        .setImageAcceptedSize(1080, 720)
                        .setAdCount(3)
                        .build();
                if (mTTAdNative == null) return;
                mTTAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        Log.e(TAG, message);
                    }

                    @Override
                    public void onFeedAdLoad(List<TTFeedAd> list) {
                        if (list == null || list.isEmpty()) {
                            Toast.makeText(AppActivity.app, "on FeedAdLoaded: ad is null!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // nextInt(size) gives an index from 0 to size - 1; with three ads each has
                        // a one-in-three chance.
                        TTFeedAd ad = list.get(new Random().nextInt(list.size()));
                        int x, y, w, h, index;
                        String name;
                        try {
                            // The JSON is parsed again in the callback, and only w, h and name are
                            // passed on, so the layout width drives the poster height.
                            JSONObject obj = new JSONObject(str);
                            x = obj.getInt("x");
                            y = obj.getInt("y");
                            w = obj.getInt("w");
                            h = obj.getInt("h");
                            index = obj.getInt("index");
                            name = obj.getString("name");
                        }catch (Exception e){
                            Log.d("adsdk" , "解析参数失败:" + e.toString());
                            return;
                        }
                        setFreedView(finalView ,ad , w, h,name);

                    }
                });


            }
        });

    }

    /**
     * Name of the page whose ads are current, where the empty string means none. showPageAd and
     * showGDTNativeAd set it, removePageAd clears it, and onRenderSuccess and
     * sdkRemovePageADByName compare against it.
     */
    private static String _showPage = "";
    /**
     * The two page-ad slots, picked by index 0 and by any other index; updatePageAdPos moves them
     * and removePageAd forgets them.
     */
    private static View _pageAd0;
    private static View _pageAd1;
    /**
     * Positions sent by updatePageAdPos and reused by later page ads in the same slot. A zero X
     * counts as no cached position, and removePageAd resets all four.
     */
    public static int _cacheX0, _cacheY0, _cacheX1, _cacheY1;
    /**
     * Last GDT native express view picked; sdkRemovePageAD and onDestory destroy it.
     */
    private static NativeExpressADView nativeExpressADView;

    /**
     * Binds a loaded feed ad to a view built by showCSJFreedAd. It registers the click areas, sets
     * title, description and icon, shows either the video view or the first image, and labels the
     * action button by interaction type. The IDs are looked up in each layout chosen there, so
     * title, description and button views must exist in it, or the setText calls throw.
     */
    private static void setFreedView(View decorView , TTFeedAd ad ,int w, int h,String name) {
        // A response that finds addList empty is dropped without touching decorView.
        if (AppActivity.app.addList.isEmpty()) return;
        if (decorView == null) return;
        LinearLayout llViewRoot = decorView.findViewById(R.id.ll_container);
        TextView tvTitle = decorView.findViewById(R.id.tv_title);
        TextView tvDes = decorView.findViewById(R.id.tv_des);
        TextView btnView = decorView.findViewById(R.id.tv_state);
        ImageView ivIcon = decorView.findViewById(R.id.iv_icon);
        ImageView ivPoster = decorView.findViewById(R.id.iv_poster);
        FrameLayout flVideo = decorView.findViewById(R.id.fl_video);
        RelativeLayout rlPosterContainer = decorView.findViewById(R.id.rl_poster_container);
        LinearLayout llTitleContainer = decorView.findViewById(R.id.ll_title_container);
        LinearLayout llDesContainer = decorView.findViewById(R.id.ll_des_container);
        // Only awardPop0 gets the bundled font on its button and hands its GIF view to
        // gifImageView, which the remove and destroy paths recycle.
        if ("awardPop0".equals(name)){
            Typeface typeFace =Typeface.createFromAsset(AppActivity.app.getAssets(),"res/font/TTDaYuanJ.ttf");
            btnView.setTypeface(typeFace);
            gifImageView = decorView.findViewById(R.id.gif_iv);
        }

        // The root and the whole view count as normal click areas, while the button and the root
        // are the creative click areas for the SDK.
        List<View> clickList = new ArrayList<>();
        clickList.add(llViewRoot);
        clickList.add(decorView);
        List<View> creativeList = new ArrayList<>();
        creativeList.add(btnView);
        creativeList.add(llViewRoot);
        ad.registerViewForInteraction(llViewRoot, clickList, creativeList,
                                      null);
        tvTitle.setText(ad.getTitle());
        tvDes.setText(ad.getDescription());

        TTImage icon = ad.getIcon();
        if (icon != null && icon.isValid()) {
            Glide.with(AppActivity.app)
                 .load(icon.getImageUrl())
                 .into(ivIcon);
        }

        if (TTAdConstant.IMAGE_MODE_VIDEO == ad.getImageMode()) {
            flVideo.setVisibility(View.VISIBLE);
            ivPoster.setVisibility(View.GONE);
            View expressView = ad.getAdView();
            if (expressView != null) {
                // Height of a 16:9 area from the layout width: w = 640 gives 360. It is applied
                // only when both w and h are non-zero; otherwise the layout's own poster height
                // stays.
                int contentHeight = (int) (w * 0.5625f);
                if (w != 0 && h != 0) iniHeight(h , llDesContainer , rlPosterContainer , llTitleContainer , contentHeight);
                // A view that already has a parent is left where it is, since adding it to a
                // second parent would throw.
                if (expressView.getParent() == null) {
                    flVideo.removeAllViews();
                    flVideo.addView(expressView);
                }
            }
        } else {
            flVideo.setVisibility(View.GONE);
            ivPoster.setVisibility(View.VISIBLE);
            List<TTImage> list = ad.getImageList();
            if (list != null && !list.isEmpty()) {
                // Only the first image is shown, even when the ad has several.
                TTImage image = list.get(0);

                int contentHeight = (int) (w * 0.5625f);
                if (w != 0 && h != 0) iniHeight(h , llDesContainer , rlPosterContainer , llTitleContainer , contentHeight);
                 Glide.with(AppActivity.app).load(image.getImageUrl()).into(ivPoster);
            }
        }

        // Download ads get progress text and a click that changes the download state; dial,
        // landing-page and browser ads only get a label, and any other type keeps the layout's
        // button text.
        switch (ad.getInteractionType()) {
            case TTAdConstant.INTERACTION_TYPE_DOWNLOAD:
                ad.setActivityForDownloadApp(AppActivity.app);
                bindDownloadListener(btnView, ad , name);
                bindDownLoadStatusController(btnView, ad);
                break;
            case TTAdConstant.INTERACTION_TYPE_DIAL:
                btnView.setText("立即拨打");
                break;
            case TTAdConstant.INTERACTION_TYPE_LANDING_PAGE:
            case TTAdConstant.INTERACTION_TYPE_BROWSER:
                btnView.setText("查看详情");
                break;
            default:
                break;
        }
    }

    /**
     * Replaces any earlier click listener on the button, so a tap changes the download state
     * through the SDK controller; with a null controller taps do nothing.
     */
    private static void bindDownLoadStatusController(TextView tvState, TTFeedAd ad) {
        final DownloadStatusController downloadStatusController = ad.getDownloadStatusController();
        tvState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (downloadStatusController != null) {
                    downloadStatusController.changeDownloadStatus();
                    Log.d(TAG, "改变下载状态");
                }
            }
        });
    }

    public static GifImageView gifImageView;

    /**
     * Keeps the button text in step with the download state. Progress is a whole percent from
     * integer division: 512 of 2048 bytes shows 25%, and a total of 0 or less shows 0% instead of
     * dividing by zero.
     */
    private static void bindDownloadListener(final TextView tvState, TTFeedAd ad , String name) {
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                tvState.setText("立即下载");
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                Log.d(TAG, "onDownloadActive fileName :  " + fileName + "-------appName : " + appName);

                if (totalBytes <= 0L) {
                    tvState.setText("下载0%");
                } else {
                    tvState.setText("下载" + (currBytes * 100 / totalBytes) + "%");
                }
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                Log.d(TAG, "onDownloadPaused fileName :  " + fileName + "-------appName : " + appName);
                tvState.setText("下载暂停");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                Log.d(TAG, "onDownloadFailed fileName :  " + fileName + "-------appName : " + appName);
                tvState.setText("下载失败");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                Log.d(TAG, "onInstalled fileName :  " + fileName + "-------appName : " + appName);
                tvState.setText("立即体验");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                Log.d(TAG, "onDownloadFinished fileName :  " + fileName + "-------appName : " + appName);
                tvState.setText("立即安装");
            }
        });
    }

    /**
     * Gives the poster container the height in the last argument, through its existing layout
     * params, which must already be set.
     */
    private static void iniHeight(int h, LinearLayout llDesContainer, RelativeLayout rlPosterContainer, LinearLayout llTitleContainer, int height) {
        ViewGroup.LayoutParams param = rlPosterContainer.getLayoutParams();
        param.height = height;
        rlPosterContainer.setLayoutParams(param);
    }

    /**
     * Requests one CSJ interaction express ad, sized in dp from the pixel w and h, records name as
     * the current page and renders it; onRenderSuccess places the view only if that page is still
     * current.
     */
    public static void showPageAd(final String str) {
        Log.d("adsdk", "55555555");
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int w, h;
                try {
                    JSONObject obj = new JSONObject(str);
                    int pxW = obj.getInt("w");
                    int pxH = obj.getInt("h");
                    w = convertPixelToDp(pxW);
                    h = convertPixelToDp(pxH);
                    // Recorded before the load, so a later page request or removePageAd makes this
                    // ad's render result stale.
                    _showPage = obj.getString("name");
                } catch (Exception e) {
                    Log.d("adsdk", "解析参数失败:" + e.toString());
                    return;
                }

                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId("YOUR_CSJ_INTERACTION_CODE_ID")
                        .setSupportDeepLink(true)
                        .setAdCount(1)
                        .setExpressViewAcceptedSize(w, h)
                        .setImageAcceptedSize(640, 320)
                        .build();
                if (mTTAdNative == null) return;
                mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        Log.d("adsdk", "load error : " + code + ", " + message);
                        // A load error removes every ad view, not only this page's.
                        AppActivity.app.removeAllAdView();
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                        if (list == null || list.size() == 0) return;
                        // Only the first ad is used; it is kept in mTTAd so onDestory can destroy
                        // it.
                        mTTAd = list.get(0);
                        bindAdListenerPage(mTTAd, str);
                        // Rendering is asynchronous; the listener bound just above places the view
                        // when it finishes.
                        mTTAd.render();
                    }
                });
            }
        });
    }

    /**
     * Attaches the callbacks that place a rendered express view at its page position, and for
     * download-type ads also download callbacks that only log. str is the original request and is
     * parsed again on render.
     */
    public static void bindAdListenerPage(TTNativeExpressAd ad, final String str) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdDismiss() {
                Log.d("adsdk", "广告关闭");
            }

            @Override
            public void onAdClicked(View view, int type) {
                Log.d("adsdk", "广告被点击");
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.d("adsdk", "广告展示");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.d("adsdk", msg + " code:" + code);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                int x, y, index;
                boolean samePage;
                try {
                    JSONObject obj = new JSONObject(str);
                    x = obj.getInt("x");
                    y = obj.getInt("y");
                    index = obj.getInt("index");
                    // A missing name key throws and aborts placement, just like a missing x, y or
                    // index.
                    samePage = obj.getString("name").equals(_showPage);
                } catch (Exception e) {
                    Log.d("adsdk", "解析参数失败:" + e.toString());
                    return;
                }
                // 页面已切换则不再展示
                if (!samePage) return;

                if (index == 0) {
                    if (_cacheX0 != 0) {
                        x = _cacheX0;
                        y = _cacheY0;
                    }
                } else {
                    if (_cacheX1 != 0) {
                        x = _cacheX1;
                        y = _cacheY1;
                    }
                }

                // The rendered view keeps the size it reports.
                FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                param.leftMargin = x;
                param.topMargin = y;
                Log.d("adsdk", "渲染成功");
                // The slot is filled before addAd, so a position update arriving after this lands
                // on the new view.
                if (index == 0) _pageAd0 = view;
                else _pageAd1 = view;
                AppActivity.app.addAd(view, param);
            }
        });
        // Only download ads get the download listener.
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) return;
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                Log.d("adsdk", "点击开始下载");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                Log.d("adsdk", "下载中，点击暂停");
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                Log.d("adsdk", "下载暂停，点击继续");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                Log.d("adsdk", "下载失败，点击重新下载");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                Log.d("adsdk", "安装完成，点击图片打开");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                Log.d("adsdk", "点击安装");
            }
        });
    }

    /**
     * Caches the new position for the index slot first, then moves that slot's view if one exists.
     * Caching first means an ad shown later in that slot starts at this position; for example
     * index 0 with x 40 and y 120 sets the cache to (40, 120) even when no ad is shown yet.
     */
    public static void updatePageAdPos(final String str) {
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int x, y, index;
                try {
                    JSONObject obj = new JSONObject(str);
                    x = obj.getInt("x");
                    y = obj.getInt("y");
                    index = obj.getInt("index");
                    if (index == 0) {
                        _cacheX0 = x;
                        _cacheY0 = y;
                        // Returning inside the try after caching keeps the cache but skips the
                        // move.
                        if (_pageAd0 == null) return;
                    } else {
                        _cacheX1 = x;
                        _cacheY1 = y;
                        if (_pageAd1 == null) return;
                    }

                } catch (Exception e) {
                    Log.d("adsdk", "解析参数失败:" + e.toString());
                    return;
                }

                try {
                    if (index == 0) {
                        // The cast needs FrameLayout params; any other type, or null params,
                        // throws and is only logged.
                        FrameLayout.LayoutParams param = ((FrameLayout.LayoutParams) _pageAd0.getLayoutParams());
                        param.leftMargin = x;
                        param.topMargin = y;
                        _pageAd0.setLayoutParams(param);
                    } else {
                        FrameLayout.LayoutParams param = ((FrameLayout.LayoutParams) _pageAd1.getLayoutParams());
                        param.leftMargin = x;
                        param.topMargin = y;
                        _pageAd1.setLayoutParams(param);
                    }
                } catch (Exception e) {
                    Log.d("adsdk", e.toString());
                }

            }
        });

    }

    /**
     * Slots and the current page are cleared at once on the calling thread, so render callbacks
     * already in flight see that the page has changed. The position cache and the views are
     * cleared on the UI thread; when the caller is already on that thread, runOnUiThread runs the
     * block at once.
     */
    public static void removePageAd() {
        _showPage = "";
        _pageAd0 = null;
        _pageAd1 = null;
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _cacheX0 = 0;
                _cacheY0 = 0;
                _cacheX1 = 0;
                _cacheY1 = 0;
                AppActivity.app.removeAllAdView();
            }
        });
    }

    /**
     * Divides by density and truncates: 1000 px at density 3.0 is 333.33, returned as 333 dp.
     */
    private static int convertPixelToDp(int px) {
        Context context = AppActivity.getContext();
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float dp = px / metrics.density;
        return (int) dp;
    }

    /**
     * Releases the last CSJ express ad, the last GDT express view and the GIF drawable; it does
     * not remove any views.
     */
    public static void onDestory() {
        if (mTTAd != null) mTTAd.destroy();
        if (nativeExpressADView != null) nativeExpressADView.destroy();
        if (gifImageView != null) {
            // 释放动图资源
            GifDrawable drawable = (GifDrawable) gifImageView.getDrawable();
            if (drawable != null) {
                drawable.recycle();
                gifImageView = null;
            }
        }
    }

    /* 广点通 */
    public static void showGDTNativeAd(final String str, final String slotId) {
        // Requests up to three GDT native express ads sized in dp, picks one at random and places
        // it in the slot for index at the cached or given position, with the pixel w and h as its
        // layout size. name becomes the current page before the load.
        Log.d(TAG, "str : " + str);
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int w, h, dpW, dpH;
                try {
                    JSONObject obj = new JSONObject(str);
                    w = obj.getInt("w");
                    h = obj.getInt("h");
                    dpW = convertPixelToDp(w);
                    dpH = convertPixelToDp(h);
                    _showPage = obj.getString("name");
                } catch (Exception e) {
                    Log.d("adsdk", "解析参数失败:" + e.toString());
                    return;
                }

                try {
                    // tixian0 gets a view whose image calls AndroidBridge.onGetCash, added before
                    // the request.
                    if (_showPage.equals("tixian0")) {
                        View wxTxView = LayoutInflater.from(AppActivity.app).inflate(R.layout.layout_wx_tx, null);
                        ImageView iv_wx_tx = wxTxView.findViewById(R.id.iv_wx_tx);
                        iv_wx_tx.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                AndroidBridge.onGetCash();
                            }
                        });

                        AppActivity.app.addAd(wxTxView, null);
                    }

                    // For example, h = 600 px at density 3 gives 200 dp, which becomes 180 here.
                    dpH = dpH - 20;
                    NativeExpressAD nativeExpressAD = new NativeExpressAD(AppActivity.app, getMyADSize(dpW, dpH), "YOUR_GDT_APP_ID", slotId, new NativeExpressAD.NativeExpressADListener() {
                        @Override
                        public void onNoAD(AdError adError) {
                            Log.e(TAG, String.format("onNoAD, error code: %d, error msg: %s",
                                    adError.getErrorCode(), adError.getErrorMsg()));
                        }

                        @Override
                        public void onADLoaded(List<NativeExpressADView> list) {
                            Log.i(TAG, "onADLoaded: " + list.size());
                            if (list == null || list.isEmpty()) {
                                Toast.makeText(AppActivity.app, "广告为空", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            // The chosen view is kept in nativeExpressADView for destroy; the
                            // other ads in the list are not referenced again.
                            nativeExpressADView = list.get(new Random().nextInt(list.size()));
                            int x, y, index;
                            try {
                                JSONObject obj = new JSONObject(str);
                                x = obj.getInt("x");
                                y = obj.getInt("y");
                                index = obj.getInt("index");
                            } catch (Exception e) {
                                Log.d("adsdk", "解析参数失败:" + e.toString());
                                return;
                            }

                            // Same cached-position rule as the CSJ paths: a non-zero cached X
                            // replaces both x and y.
                            if (index == 0) {
                                if (_cacheX0 != 0) {
                                    x = _cacheX0;
                                    y = _cacheY0;
                                }
                            } else {
                                if (_cacheX1 != 0) {
                                    x = _cacheX1;
                                    y = _cacheY1;
                                }
                            }

                            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                            param.leftMargin = x;
                            param.topMargin = y;
                            // Unlike the dp ad size, the layout size is in raw pixels from the
                            // request.
                            param.width = w;
                            param.height = h;
                            Log.d("adsdk", "渲染成功");
                            if (index == 0) {
                                _pageAd0 = nativeExpressADView;
                                AppActivity.app.addAd(_pageAd0, param);
                                // render is called only after the view is in the hierarchy.
                                nativeExpressADView.render();
                            } else {
                                _pageAd1 = nativeExpressADView;
                                AppActivity.app.addAd(_pageAd1, param);
                                nativeExpressADView.render();
                            }

                            if (_showPage.equals("tixian0")) {
                                View wxTxView = LayoutInflater.from(AppActivity.app).inflate(R.layout.layout_wx_tx, null);
                                ImageView iv_wx_tx = wxTxView.findViewById(R.id.iv_wx_tx);
                                iv_wx_tx.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        AndroidBridge.onGetCash();
                                    }
                                });

                                AppActivity.app.addAd(wxTxView, null);
                            }
                        }

                        @Override
                        public void onRenderFail(NativeExpressADView nativeExpressADView) {
                            Log.i(TAG, "onRenderFail");
                        }

                        @Override
                        public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                            Log.i(TAG, "onRenderSuccess");
                        }

                        @Override
                        public void onADExposure(NativeExpressADView nativeExpressADView) {
                            Log.i(TAG, "onADExposure");
                        }

                        @Override
                        public void onADClicked(NativeExpressADView nativeExpressADView) {
                            Log.i(TAG, "onADClicked" + nativeExpressADView.ext.get("clickUrl"));
                        }

                        @SuppressLint("LongLogTag")
                        @Override
                        public void onADClosed(NativeExpressADView nativeExpressADView) {
                            Log.i(TAG, "onADClosed");
                            // Closing the ad removes every ad view.
                            AppActivity.app.removeAllAdView();
                        }

                        @Override
                        public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                            Log.i(TAG, "onADLeftApplication");
                        }

                        @Override
                        public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
                            Log.i(TAG, "onADOpenOverlay");
                        }

                        @Override
                        public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
                            Log.i(TAG, "onADCloseOverlay");
                        }
                    });
                    // Caps video creatives at 60 seconds and asks for three ads.
                    nativeExpressAD.setMaxVideoDuration(60);
                    nativeExpressAD.loadAD(3);
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                }
            }
        });
    }

    /**
     * In the GDT ADSize, MATCH_PARENT means full width and WRAP_CONTENT means automatic height. A
     * width of 0 becomes full width, and the height is always automatic whatever h is passed.
     */
    private static ADSize getMyADSize(int w, int h) {
        if (w == 0) w = ViewGroup.LayoutParams.MATCH_PARENT;
        return new ADSize(w, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Shows the consent overlay. The two text links open in WebActivity, the close area removes
     * all ad views, and agreeing hides the content and asks AppActivity for the SDK permission
     * group with request code 1008. The overlay itself stays until something removes it.
     */
    public static void showPermission() {
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View decorView = LayoutInflater.from(AppActivity.app).inflate(R.layout.layout_permission, null);
                final RelativeLayout rlContainer = decorView.findViewById(R.id.rl_container);
                ImageView ivAgree = decorView.findViewById(R.id.iv_agree);
                RelativeLayout rlClose = decorView.findViewById(R.id.rl_close);
                TextView tvProfile = decorView.findViewById(R.id.tv_profile);
                TextView tvService = decorView.findViewById(R.id.tv_service);
                AppActivity.app.addAd(decorView, null);

                tvProfile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        WebActivity.start(AppActivity.app, "http://app.example/index/agreement");
                    }
                });
                tvService.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        WebActivity.start(AppActivity.app, "http://app.example/index/privacy");
                    }
                });
                rlClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppActivity.app.removeAllAdView();
                    }
                });
                ivAgree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // INVISIBLE hides the dialog content but keeps its space in the layout.
                        rlContainer.setVisibility(View.INVISIBLE);
                        AppActivity.app.requestPermission(PermissionApply.ANDROID_PERMISSION_GROUP_SDK, 1008);
                    }
                });
            }
        });
    }

}
