/*
 * Loads ads through the ad SDK, keeps them in static maps keyed by ad slot code id, and later
 * plays them or places their views on the game activity's ad layer. Rewarded videos are cached by
 * loadCSJVideoAd and played once by showCSJVideoAd. When the ad closes with a verified reward,
 * AdUtil.onVideoAdBack is evaluated in the JS engine. Feed ads are cached by loadCSJFreedAd, and
 * showCSJFreedAd inflates a layout chosen by the JSON "name" field, fills it from the ad and
 * registers its click areas. Express ads are either rendered ahead into mCSJNativeExpressMap and
 * wrapped in a container when shown, or loadShowCSJNativeBanner adds an empty container at once
 * and fills it when rendering succeeds. init must run before any load, because every load method
 * stops without a callback while mTTAdNative is null.
 */
package cn.minelix.common.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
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
import com.qire.cowCompose.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class CSJADManager {
    private static final String TAG = CSJADManager.class.getSimpleName();
    /**
     * 穿山甲广告
     */
    public static TTAdNative mTTAdNative;
    /**
     * Holds the express ad most recently loaded by either express path; each load overwrites it,
     * so onDestroy reaches only the latest one.
     */
    private static TTNativeExpressAd mTTAd;

    /**
     * One cached rewarded video per code id; a second load for the same id replaces the first, and
     * showCSJVideoAd removes the entry it plays.
     */
    private static Map<String, TTRewardVideoAd> csjVideoMap = new HashMap<>();
    /**
     * One feed ad per code id, the first of each successful load; entries are kept after showing,
     * so the same ad can be shown again.
     */
    private static Map<String, TTFeedAd> csjFreedMap = new HashMap<>();
    /**
     * Rendered express ad views by code id, written by onRenderSuccess in two of the
     * bindAdListener overloads and read by showCSJNativeExpressAd; entries are replaced here but
     * not removed.
     */
    private static Map<String, View> mCSJNativeExpressMap = new HashMap<>();

    //创建TTAdNative对象
    public static void init() {
        // Must run before any load method, since each of them checks mTTAdNative and gives up
        // while it is null.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(AppActivity.app);
    }

    //动态获取权限 方便后期获取设备信息
    public static void init2() {
        // Delegates the runtime permission prompt to the holder, using the game activity as host.
        TTAdManagerHolder.get().requestPermissionIfNecessary(AppActivity.app);
    }

    /***
     * 穿山甲激励视频
     */
    public static void loadCSJVideoAd(String data,String mCodeId) {
        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mCodeId)//广告位id
                .setSupportDeepLink(true)
                .setAdCount(1) //请求广告数量
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(3)  //奖励的数量
                .setOrientation(TTAdConstant.VERTICAL)//设置期望视频播放的方向
                .build();
        //请求广告
        if (mTTAdNative == null) {
            // Without init nothing is requested and nothing is cached, so a later showCSJVideoAd
            // for this id returns false.
            return;
        }
        // Loading is asynchronous: this method returns at once, and the ad is cached only when
        // onRewardVideoAdLoad arrives. The data string is captured here and handed back to JS when
        // this ad closes.
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("qire", "error:" + message);
            }

            @Override
            public void onRewardVideoCached() {
                Log.d("qire", "rewardVideoAd video cached");
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                Log.d("qire", "rewardVideoAd loaded");
                //广告关闭后的回调
                ttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    // Per-ad flag that starts false; onRewardVerify sets it before the close
                    // callback reads it, so closing without verification sends nothing to JS.
                    private boolean rewardVerified;

                    @Override
                    public void onAdShow() {
                        Log.d("qire", "rewardVideoAd show");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.d("qire", "rewardVideoAd bar click");
                    }

                    @Override
                    public void onAdClose() {
                        Log.d("qire", "rewardVideoAd close");
                        // Only a verified reward is handed back. This callback comes from the ad
                        // SDK, so the JS call is posted to the cocos GL thread, where the script
                        // engine runs, before evalString is used.
                        if (!rewardVerified) return;
                        AppActivity.app.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.d("qire", "msg:" + data);
                                //转义后放入JS字符串字面量
                                String arg = data == null ? null : data.replace("\\", "\\\\").replace("'", "\\'");
                                // The backslash is doubled first so that the backslashes added for
                                // quotes are not doubled again. For example, data it's becomes
                                // it\'s inside the literal. Null data concatenates as the text
                                // null, so JS receives the string 'null'.
                                Cocos2dxJavascriptJavaBridge.evalString("AdUtil.onVideoAdBack('" + arg + "')");
                            }
                        });
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.d("qire", "rewardVideoAd complete");
                    }

                    @Override
                    public void onVideoError() {
                        Log.d("qire", "rewardVideoAd onVideoError");
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        Log.d("qire", "verify:" + rewardVerify + " amount:" + rewardAmount +
                                " name:" + rewardName);
                        // Stores the latest verify result; a false result keeps onAdClose from
                        // calling back into JS.
                        rewardVerified = rewardVerify;
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.d("qire", "rewardVideoAd onSkippedVideo");
                    }
                });
                //设置下载监听
                ttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    // The download callbacks for rewarded videos are set but have empty bodies, so
                    // download progress is not shown for this ad type.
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
                    public void onInstalled(String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                    }
                });
                Log.d(TAG, "穿山甲添加一个 视频 预加载data");
                // The entry is written only after both listeners are attached, so any ad taken
                // from the map already reports close and verify events.
                csjVideoMap.put(mCodeId, ttRewardVideoAd);
            }
        });
    }

    /**
     * Returns true when a non-null ad is cached under rewardId, after removing it and queueing the
     * show; returns false otherwise, leaving the map unchanged.
     */
    public static boolean showCSJVideoAd(String rewardId) {
        boolean isLoad = false;
        for (Map.Entry<String, TTRewardVideoAd> entry : csjVideoMap.entrySet()) {
            String key = entry.getKey();
            Log.d(TAG, "穿山甲 视频 广告ID：" + key);
            // The scan compares each key in turn, which finds at most one match because map keys
            // are unique.
            if (key.equals(rewardId)) {
                TTRewardVideoAd value = entry.getValue();
                if (value != null) {
                    isLoad = true;
                    // Showing is posted to the UI thread, so true means a cached ad was found, not
                    // that it has been shown. An ad plays once, so its entry is removed here.
                    csjVideoMap.remove(rewardId);
                    AppActivity.app.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            value.showRewardVideoAd(AppActivity.app);
                        }
                    });
                    // The loop has to stop here, because the entry was removed during iteration
                    // and advancing the HashMap iterator afterwards would throw
                    // ConcurrentModificationException.
                    break;
                }
            }
        }
        return isLoad;
    }

    /**
     * 穿山甲广告
     */
    public static void loadCSJFreedAd(String data, String mCodeId) {
        // Up to three feed ads with 1080x720 images are requested, but only the first one returned
        // is kept.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mCodeId)//广告id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 720)
                .setAdCount(3) //请求广告数量
                .build();

        //加载广告
        if (mTTAdNative == null) {
            return;
        }
        mTTAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e(TAG, message);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                if (ads == null || ads.isEmpty()) {
                    // An empty result shows a toast and caches nothing, leaving any ad cached
                    // earlier for this code id in place.
                    Toast.makeText(AppActivity.app, "on FeedAdLoaded: ad is null!", Toast.LENGTH_SHORT).show();
                    return;
                }
                //原生 信息流 取第一个
                TTFeedAd ttFeedAd = ads.get(0);
                // The new ad replaces any earlier feed ad for the same code id.
                Log.d(TAG, "穿山甲添加一个 图文 预加载data");
                csjFreedMap.put(mCodeId, ttFeedAd);
            }
        });
    }

    /**
     * Returns null when no ad is cached for codeId or when the JSON cannot be parsed. The cached
     * ad stays in the map after it is shown.
     */
    public static View showCSJFreedAd(String json, String codeId) {
        // Each successful call inflates and adds another view for the same cached ad, so repeated
        // calls stack views on the screen.
        for (Map.Entry<String, TTFeedAd> entry : csjFreedMap.entrySet()) {
            String key = entry.getKey();
            Log.d(TAG, "穿山甲 图文 广告ID：" + key);
            if (key.equals(codeId)) {
                TTFeedAd value = entry.getValue();
                if (value != null) {
                    return setViewData(json, value);
                }
            }
        }
        return null;
    }

    /**
     * Parses the placement JSON, builds layout params, picks and adds a layout, then fills it from
     * the ad. For example,
     * {"x":0,"y":100,"w":600,"h":400,"index":0,"name":"sign1","justImg":false} gives margins 0 and
     * 100, a 600x400 size and the sign layout.
     */
    private static View setViewData(String json, TTFeedAd value) {
        View freedAdView;
        int w;
        int h;
        int x;
        int y;
        String name;
        boolean justImg;
        try {
            JSONObject param = new JSONObject(json);
            x = param.getInt("x");
            y = param.getInt("y");
            w = param.getInt("w");
            h = param.getInt("h");
            // The value is discarded, but the call requires the key: a missing "index" throws, and
            // the method returns null before any view is added.
            param.getInt("index");
            name = param.getString("name");
            justImg = param.getBoolean("justImg");
        } catch (Exception e) {
            Log.d("qire", "解析参数失败:" + e.toString());
            return null;
        }
        //设置位置
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Margins are set even when x or y is 0, whereas width and height stay MATCH_PARENT unless
        // w or h is non-zero.
        layoutParams.leftMargin = x;
        layoutParams.topMargin = y;
        //只应用宽度
        if ("awardPop0".equals(name)) {
            // For awardPop0 the height stays MATCH_PARENT whatever h is; with w=600 and h=400,
            // only the width becomes 600.
            if (w != 0) {
                layoutParams.width = w;
            }
        } else {//宽、高应用
            if (w != 0) {
                layoutParams.width = w;
            }
            if (h != 0) {
                layoutParams.height = h;
            }
        }

        //设置广告文字排版，根据不同位置选择布局
        if (!justImg) {
            // This is a case-sensitive substring test checked before the exact names, so "sign1"
            // picks the sign layout but "Sign1" falls through to the other branches.
            boolean isSign = name.contains("sign");
            if (isSign) {
                freedAdView = LayoutInflater.from(AppActivity.app).inflate(R.layout.layout_sign_content, null, false);
            } else if ("lottory0".equals(name)) {
                freedAdView = LayoutInflater.from(AppActivity.app).inflate(R.layout.layout_reward, null, false);
            } else if ("lottoryAd0".equals(name)) {
                freedAdView = LayoutInflater.from(AppActivity.app).inflate(R.layout.layout_ad_small, null, false);
            } else if ("awardPop0".equals(name)) {
                freedAdView = LayoutInflater.from(AppActivity.app).inflate(R.layout.layout_pop_01, null, false);
            } else {
                // Every other name, tixian0 included, gets the default feed layout.
                freedAdView = LayoutInflater.from(AppActivity.app).inflate(R.layout.activity_csj_feed, null, false);
            }
            //添加到屏幕
            AppActivity.app.addAd(freedAdView, layoutParams);
        } else {//有可能是叠加的广告
            // All justImg placements share one view tagged with this string. The first call
            // inflates and adds it, and later calls refill the existing view with the new ad
            // without applying the new layout params.
            String adTag = "10000";
            View adView = AppActivity.app.getAdViewByTag(adTag);
            if (adView == null) {
                //添加叠加的广告
                freedAdView = LayoutInflater.from(AppActivity.app).inflate(R.layout.layout_ggl_ad, null, false);
                freedAdView.setTag(adTag);
                //添加到屏幕
                AppActivity.app.addAd(freedAdView, layoutParams);
            } else {
                freedAdView = adView;
            }
        }
        // This runs after addAd because setFreedView returns early while the activity's addList is
        // empty.
        setFreedView(freedAdView, value, w, h, name);
        //提现界面 独特性UI设置
        if (name.equals("tixian0")) {
            //提现广告界面
            View txView = LayoutInflater.from(AppActivity.app).inflate(R.layout.layout_wx_tx, null, false);
            ImageView iv_wx_tx = txView.findViewById(R.id.iv_wx_tx);
            iv_wx_tx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //提现
                    AndroidBridge.onGetCash();
                }
            });
            AppActivity.app.addAd(txView, null);
        }
        // The caller gets the feed view, or the shared tagged view for justImg, not the tixian0
        // overlay.
        return freedAdView;
    }

    /**
     * 设置广告view参数
     */
    private static void setFreedView(View freedAdView, TTFeedAd value, int w, int h, String name) {
        //没有已添加的广告时不设置
        if (AppActivity.app.addList.isEmpty()) return;
        if (freedAdView == null) return;
        // The inflated layout has to contain each of these ids, because findViewById returns null
        // for a missing id and the calls below would then throw NullPointerException.
        LinearLayout ll_container = freedAdView.findViewById(R.id.ll_container);
        TextView tv_title = freedAdView.findViewById(R.id.tv_title);
        TextView tv_des = freedAdView.findViewById(R.id.tv_des);
        TextView tv_state = freedAdView.findViewById(R.id.tv_state);

        ImageView iv_icon = freedAdView.findViewById(R.id.iv_icon);
        ImageView iv_poster = freedAdView.findViewById(R.id.iv_poster);
        //视频容器
        FrameLayout flVideoContainer = freedAdView.findViewById(R.id.fl_video);
        //posters
        RelativeLayout rlPosterContainer = freedAdView.findViewById(R.id.rl_poster_container);
        //title
        LinearLayout llTitleContainer = freedAdView.findViewById(R.id.ll_title_container);
        //des
        LinearLayout llDesContainer = freedAdView.findViewById(R.id.ll_des_container);

        //awardPop0 使用专用字体
        if ("awardPop0".equals(name)) {
            // The font is loaded from the assets path on every call for awardPop0 and applied only
            // to the state text.
            Typeface type = Typeface.createFromAsset(AppActivity.app.getAssets(), "res/font/TTDaYuanJ.ttf");
            tv_state.setTypeface(type);
            GifImageView gif_iv = freedAdView.findViewById(R.id.gif_iv);
        }

        //创建 可交互区域 注册广告使用
        List<View> clickViews = new ArrayList<>();
        // The container and the root view count as click areas. The state text and the container
        // are registered as creative views, and the container is passed as the host view with no
        // interaction listener.
        clickViews.add(ll_container);
        clickViews.add(freedAdView);

        List<View> creativeViews = new ArrayList<>();
        creativeViews.add(tv_state);
        creativeViews.add(ll_container);
        value.registerViewForInteraction(ll_container, clickViews, creativeViews, null);

        tv_title.setText(value.getTitle());//设置广告标题
        tv_des.setText(value.getDescription());//设置广告描述

        //app image
        TTImage icon = value.getIcon();
        // The icon is loaded only when the ad has a valid one; otherwise iv_icon keeps whatever
        // the layout gives it.
        if (icon != null && icon.isValid()) {
            //设置app图标
            Glide.with(AppActivity.app)
                    .load(icon.getImageUrl())
                    .into(iv_icon);
        }

        // Video ads show the video frame and hide the poster, while every other image mode does
        // the reverse.
        if (TTAdConstant.IMAGE_MODE_VIDEO == value.getImageMode()) { //视频
            //显示视频
            flVideoContainer.setVisibility(View.VISIBLE);
            iv_poster.setVisibility(View.GONE);
            //获取可供播放的视频view
            final View adView = value.getAdView();
            if (adView != null) {
                //按 16:9 计算海报容器高度
                int contentHeight = (int) (w * 0.5625F);
                // The 16:9 height is w × 0.5625 truncated: w=600 gives 337. It is applied to the
                // poster container only when both w and h are non-zero.
                if (w != 0 && h != 0) {
                    iniHeight(h, llDesContainer, rlPosterContainer, llTitleContainer, contentHeight);
                }
                // The SDK's video view is moved in only when it has no parent; if it is already
                // attached elsewhere, it stays there and this frame is left as it was.
                if (adView.getParent() == null) {
                    //设置广告视频
                    flVideoContainer.removeAllViews();
                    flVideoContainer.addView(adView);
                }
            }
        } else {
            //显示图片
            flVideoContainer.setVisibility(View.GONE);
            iv_poster.setVisibility(View.VISIBLE);

            List<TTImage> images = value.getImageList();
            // Only the first image of the list is loaded; an empty or null list leaves the poster
            // view visible but unloaded.
            if (images != null && !images.isEmpty()) {
                TTImage image = images.get(0);//获取第一张图片
                //按 16:9 计算海报容器高度
                int contentHeight = (int) (w * 0.5625F);
                if (w != 0 && h != 0) {
                    iniHeight(h, llDesContainer, rlPosterContainer, llTitleContainer, contentHeight);
                }
                //设置图片
                String imageUrl = image.getImageUrl();
                Glide.with(AppActivity.app)
                        .load(imageUrl)
                        .into(iv_poster);
            }
        }

        //广告类型 根据不同的类型设置文字
        switch (value.getInteractionType()) {
            // Browser and landing-page ads share one label. Interaction types not listed here keep
            // the state text from the layout.
            case TTAdConstant.INTERACTION_TYPE_BROWSER:
            case TTAdConstant.INTERACTION_TYPE_LANDING_PAGE:
                //去看看
                tv_state.setText("查看详情");
                break;
            case TTAdConstant.INTERACTION_TYPE_DOWNLOAD:
                // Download ads get the activity for the download, a listener that rewrites
                // tv_state as the download progresses, and a click handler that toggles the
                // download.
                value.setActivityForDownloadApp(AppActivity.app);
                //绑定广告下载情况 设置tvstate
                bindDownloadListener(tv_state, value, name);
                //绑定事件
                bindDownLoadStatusController(tv_state, value);
                break;
            case TTAdConstant.INTERACTION_TYPE_DIAL:
                //立即电话
                tv_state.setText("立即拨打");
                break;
        }
    }

    /**
     * A tap on the state text toggles the download through the ad's controller. If the ad has no
     * controller, the tap does nothing, and this listener replaces any earlier click listener on
     * tvState.
     */
    private static void bindDownLoadStatusController(TextView tvState, TTFeedAd value) {
        DownloadStatusController downloadStatusController = value.getDownloadStatusController();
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

    /**
     * Maps each download event to a label on tvState; the label changes only when the SDK fires
     * the matching callback.
     */
    private static void bindDownloadListener(TextView tvState, TTFeedAd value, String name) {
        value.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                tvState.setText("立即下载");
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                Log.d(TAG, "onDownloadActive fileName :  " + fileName + "-------" + "appName : " + appName);
                // The guard avoids dividing by zero. Otherwise the percentage is integer math: 512
                // of 2048 bytes gives 512×100/2048 = 25, shown as 下载25%.
                if (totalBytes <= 0) {
                    tvState.setText("下载0%");
                } else {
                    tvState.setText("下载" + currBytes * 100 / totalBytes + "%");
                }
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                Log.d(TAG, "onDownloadPaused fileName :  " + fileName + "-------" + "appName : " + appName);
                tvState.setText("下载暂停");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                Log.d(TAG, "onDownloadFailed fileName :  " + fileName + "-------" + "appName : " + appName);
                tvState.setText("下载失败");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                Log.d(TAG, "onInstalled fileName :  " + fileName + "-------" + "appName : " + appName);
                tvState.setText("立即体验");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                Log.d(TAG, "onDownloadFinished fileName :  " + fileName + "-------" + "appName : " + appName);
                tvState.setText("立即安装");
            }
        });
    }

    /**
     * 设置海报容器高度
     */
    private static void iniHeight(int h, LinearLayout llDesContainer, RelativeLayout rlPosterContainer, LinearLayout llTitleContainer, int height) {
        // Only the poster container changes, and it takes its height from the last argument, the
        // 16:9 value computed by the caller.
        ViewGroup.LayoutParams layoutParams = rlPosterContainer.getLayoutParams();
        layoutParams.height = height;
        rlPosterContainer.setLayoutParams(layoutParams);
    }

    /**
     * Banner
     * 尺寸宽度值 见该函数的参数
     */
    public static void loadCSJNativeAndBannerExpressAd(String json, String codeId) {
        int w;
        int h;
        try {
            JSONObject param = new JSONObject(json);
            w = param.getInt("w");
            h = param.getInt("h");
        } catch (Exception e) {
            Log.d("qire", "解析参数失败:" + e.toString());
            return;
        }
        // Pixels from JSON become dp for the template size. At density 3.0, w=1080 gives 360 dp,
        // and the cast truncates fractions.
        int expressW = convertPixelToDp(w);
        int expressH = convertPixelToDp(h);

        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId) // 广告位id
                .setSupportDeepLink(true)
                .setAdCount(1) // 请求广告数量
                .setExpressViewAcceptedSize(expressW, expressH)//期望模板广告view的size,单位dp
                .setImageAcceptedSize(640, 320)//单位px
                .build();

        //请求广告，加载到广告后渲染
        if (mTTAdNative == null) {
            // Without init this returns before requesting, so nothing is rendered and nothing is
            // stored for codeId.
            return;
        }
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e(TAG, "load error : " + code + ", " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // The listener is bound before render() so that the render result reaches it. On
                // success, the view is stored under codeId but not added to any container until
                // showCSJNativeExpressAd runs.
                mTTAd = ads.get(0);
                bindAdListener(codeId, mTTAd);
                mTTAd.render();
            }
        });
    }

    /**
     * Returns null if no rendered view is stored for codeId or if the JSON cannot be parsed.
     */
    public static View showCSJNativeExpressAd(String json, String codeId) {
        // Looks up the stored rendered view, applies the JSON placement, and moves the view into a
        // new container added to the screen. Any non-zero x, y, w or h overrides the default
        // margin or MATCH_PARENT size.
        for (Map.Entry<String, View> entry : mCSJNativeExpressMap.entrySet()) {
            String key = entry.getKey();
            Log.d(TAG, "穿山甲 不可以渲染 图文 广告ID：" + key);
            if (key.equals(codeId)) {
                //填充数据
                View value = entry.getValue();
                int w;
                int h;
                int x;
                int y;
                try {
                    JSONObject param = new JSONObject(json);
                    x = param.getInt("x");
                    y = param.getInt("y");
                    w = param.getInt("w");
                    h = param.getInt("h");
                } catch (Exception e) {
                    Log.d("qire", "解析参数失败:" + e.toString());
                    return null;
                }
                //设置位置
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                //宽、高应用
                if (x != 0) {
                    layoutParams.leftMargin = x;
                }
                if (y != 0) {
                    layoutParams.topMargin = y;
                }
                if (w != 0) {
                    layoutParams.width = w;
                }
                if (h != 0) {
                    layoutParams.height = h;
                }

                // A View with a parent cannot be added to another one: addView would throw
                // IllegalStateException. Clearing the old parent detaches the view, along with any
                // siblings it had there.
                if (value.getParent() != null) {
                    ((ViewGroup) (value.getParent())).removeAllViews();
                }
                FrameLayout mExpressContainer = new FrameLayout(AppActivity.app);
                mExpressContainer.addView(value);
                //添加到屏幕
                AppActivity.app.addAd(mExpressContainer, layoutParams);
                return mExpressContainer;
            }
        }
        return null;
    }

    /**
     * 填充数据
     */
    private static View getNativeExpressView(String json, TTNativeExpressAd value) {
        // Parses the same placement JSON, adds an empty container to the screen, and binds a
        // listener that adds the ad view to it when rendering succeeds. Rendering still has to be
        // started by the caller through render().
        int w;
        int h;
        int x;
        int y;
        try {
            JSONObject param = new JSONObject(json);
            x = param.getInt("x");
            y = param.getInt("y");
            w = param.getInt("w");
            h = param.getInt("h");
        } catch (Exception e) {
            Log.d("qire", "解析参数失败:" + e.toString());
            return null;
        }
        //设置位置
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        //宽、高应用
        if (x != 0) {
            layoutParams.leftMargin = x;
        }
        if (y != 0) {
            layoutParams.topMargin = y;
        }
        if (w != 0) {
            layoutParams.width = w;
        }
        if (h != 0) {
            layoutParams.height = h;
        }
        FrameLayout mExpressContainer = new FrameLayout(AppActivity.app);

        //添加到屏幕
        AppActivity.app.addAd(mExpressContainer, layoutParams);
        bindAdListener(mExpressContainer, value);

        Log.d("qire", "渲染成功");
        return mExpressContainer;
    }

    /**
     * On render success, the view goes into the given container and is also stored under codeId,
     * so a later showCSJNativeExpressAd for that id detaches it from this container.
     */
    private static void bindAdListener(ViewGroup mExpressContainer, TTNativeExpressAd ad, String codeId) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.e(TAG, "onAdClicked:");
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.e(TAG, "onAdShow:");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e(TAG, "render fail:" + msg);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e(TAG, "render suc :");
                //返回view的宽高 单位 dp
                mExpressContainer.addView(view);
                mCSJNativeExpressMap.put(codeId, view);
            }
        });
        //可选，下载监听设置
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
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
            public void onInstalled(String fileName, String appName) {

            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {

            }
        });
    }

    /**
     * On render success, the view is added to the given container only, so showCSJNativeExpressAd
     * cannot find it.
     */
    private static void bindAdListener(ViewGroup mExpressContainer, TTNativeExpressAd ad) {
        //设置广告互动监听回调
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.e(TAG, "onAdClicked:");
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.e(TAG, "onAdShow:");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e(TAG, "render fail:" + msg);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e(TAG, "render suc :");
                //返回view的宽高 单位 dp
                mExpressContainer.addView(view);
            }
        });
        //可选，下载监听设置
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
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
            public void onInstalled(String fileName, String appName) {

            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {

            }
        });
    }

    /**
     * On render success, the view is stored under codeId without any parent;
     * showCSJNativeExpressAd later gives it a container on screen.
     */
    private static void bindAdListener(String codeId, TTNativeExpressAd ad) {
        //设置广告互动监听回调
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.e(TAG, "onAdClicked:");
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.e(TAG, "onAdShow:");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e(TAG, "render fail:" + msg);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e(TAG, "render suc :");
                //返回view的宽高 单位 dp
                mCSJNativeExpressMap.put(codeId, view);
            }
        });
        //可选，下载监听设置
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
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
            public void onInstalled(String fileName, String appName) {

            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {

            }
        });
    }

    /**
     * 将px值转换为dp值，保证尺寸大小不变
     **/
    private static int convertPixelToDp(int pxValue) {
        // Divides by the display density and truncates. At density 2.75, 100 px gives 36 dp, since
        // 36.36 is cast to an int.
        Context context = AppActivity.app.getApplicationContext();
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale);
    }

    /**
     * 加载banner
     */
    public static View loadShowCSJNativeBanner(String json, String codeId) {
        // Adds an empty container at the JSON placement before loading, so it can return at once;
        // the ad view fills the container once rendering succeeds. Returns null only when parsing
        // fails, and returns the empty container when init has not run.
        FrameLayout mExpressContainer;
        int w;
        int h;
        int x;
        int y;
        try {
            JSONObject param = new JSONObject(json);
            x = param.getInt("x");
            y = param.getInt("y");
            w = param.getInt("w");
            h = param.getInt("h");
        } catch (Exception e) {
            Log.d("qire", "解析参数失败:" + e.toString());
            return null;
        }
        //设置位置
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        //宽、高应用
        if (x != 0) {
            layoutParams.leftMargin = x;
        }
        if (y != 0) {
            layoutParams.topMargin = y;
        }
        if (w != 0) {
            layoutParams.width = w;
        }
        if (h != 0) {
            layoutParams.height = h;
        }
        mExpressContainer = new FrameLayout(AppActivity.app);
        //添加到屏幕
        AppActivity.app.addAd(mExpressContainer, layoutParams);

        // A zero w or h, which leaves that dimension MATCH_PARENT on screen, is passed to the SDK
        // as a 0 dp size.
        int expressW = convertPixelToDp(w);
        int expressH = convertPixelToDp(h);

        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId) // 广告位id
                .setSupportDeepLink(true)
                .setAdCount(1) // 请求广告数量
                .setExpressViewAcceptedSize(expressW, expressH)//期望模板广告view的size,单位dp
                .setImageAcceptedSize(640, 320)//单位px
                .build();

        //请求广告，加载到广告后渲染
        if (mTTAdNative == null) {
            return mExpressContainer;
        }
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e(TAG, "load error : " + code + ", " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }
                mTTAd = ads.get(0);
                // This overload both fills the container and stores the view under codeId, so a
                // later showCSJNativeExpressAd with the same id moves the view out of this
                // container.
                bindAdListener(mExpressContainer,mTTAd,codeId);
                mTTAd.render();
            }
        });
        return mExpressContainer;
    }

    public static void onDestroy() {
        // Only the latest express ad is destroyed; the ads held in the three maps are not touched
        // here.
        if (mTTAd != null) mTTAd.destroy();
    }
}
