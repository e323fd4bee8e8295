/*
 * Loads rewarded video and native express ads through the com.qq.e ad SDK, caches each by its
 * placement id once the SDK reports it ready, and later shows it inside the Cocos2d-x activity. A
 * load call must come first: the show methods only look up the static maps, which the asynchronous
 * SDK callbacks fill. A rewarded video that is closed after its reward calls the script function
 * AdUtil.onVideoAdBack with the data string given at load time. For native ads, loadGDTNativeAd
 * parses a width and height, requests three ads and renders the first; showGDTNativeAd then places
 * that view using x, y, w and h from a JSON string; onDestroy destroys the view last picked by a
 * show.
 */
package cn.minelix.common.ads;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import cn.minelix.common.AndroidBridge;

import com.qire.cowCompose.R;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

public class GDTADManager {

    private static final String TAG = GDTADManager.class.getSimpleName();
    /**
     * Holds the video ad created by the most recent load; each load overwrites it.
     */
    private static RewardVideoAD rewardVideoAD;
    /**
     * Set by showGDTNativeAd to the view it looked up, and read by onDestroy to pick the view to
     * destroy.
     */
    private static NativeExpressADView nativeExpressADView;

    /**
     * Entries are added only from the load callbacks. An id is present only after its video loaded
     * or its native view rendered, and until the video is shown or the view destroyed.
     */
    private static Map<String, RewardVideoAD> gdtVideoMap = new HashMap<>();
    /**
     * Filled in onRenderSuccess, so an id appears only after its view rendered; onDestroy removes
     * it by value, and a later render for the same id replaces the entry.
     */
    private static Map<String, NativeExpressADView> gdtNativeMap = new HashMap<>();

    //视频广告
    public static void loadGDTVideoAd(final String data, final String posId) {
        // A one-element array lets the anonymous listener reach the ad built in this same
        // expression; using the rewardVideoAD field instead would cache whichever ad a later load
        // had stored there.
        final RewardVideoAD[] loading = new RewardVideoAD[1];
        rewardVideoAD = loading[0] = new RewardVideoAD(AppActivity.app, "YOUR_GDT_APP_ID", posId, new RewardVideoADListener() {
            // Per load, because each load creates its own listener; starts false, is set by
            // onReward and is read by onADClose.
            private boolean rewarded;

            @Override
            public void onADLoad() {
                Log.d(TAG, "\u5e7f\u70b9\u901a\u6dfb\u52a0\u9884\u52a0\u8f7d\u89c6\u9891");
                // Caches this request's ad under posId only once loaded, so showGDTVideoAD returns
                // false for this id until this callback has run.
                gdtVideoMap.put(posId, loading[0]);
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
                rewarded = true;
            }
            @Override
            public void onADClick() {
            }
            @Override
            public void onVideoComplete() {
                Log.i(TAG, "onVideoComplete");
            }
            @Override
            public void onADClose() {
                // Only a rewarded close is handed back. The script engine must be called on the
                // GL thread, not on the SDK callback thread.
                if (rewarded) AppActivity.app.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("qire","msg:"+data);
                        // data is placed between single quotes in the evaluated script, so its
                        // backslashes and quotes are escaped first.
                        Cocos2dxJavascriptJavaBridge.evalString("AdUtil.onVideoAdBack('"+data.replace("\\", "\\\\").replace("'", "\\'")+"')");
                    }
                });
                // Logged on every close, rewarded or not; an unrewarded close sends nothing back
                // to the script.
                Log.i(TAG, "onADClose");
            }

            @Override
            public void onError(AdError adError) {
                // Failures are only logged, so no entry is cached and showGDTVideoAD keeps
                // returning false for this id.
                String log = String.format(Locale.getDefault(), "onError, error code: %d, error msg: %s",
                        adError.getErrorCode(), adError.getErrorMsg());
                Log.d(TAG, log);
            }
        });
        // Loading is asynchronous; the listener methods above run later.
        rewardVideoAD.loadAD();
    }

    /**
     * Returns true only when a non-null ad is cached for id. The show is posted to the UI thread,
     * so true means it is scheduled, not that it is visible. An ad plays once, so the entry is
     * removed and the next call needs a new load.
     */
    public static boolean showGDTVideoAD(String id) {
        boolean exist = false;
        Set<Map.Entry<String, RewardVideoAD>> set = gdtVideoMap.entrySet();
        // Scans every cached entry and logs each id while looking for an exact key match.
        for (Map.Entry<String, RewardVideoAD> entry : set) {
            String key = entry.getKey();
            Log.d(TAG, "\u5e7f\u70b9\u901a\u7684 \u7f13\u5b58 \u89c6\u9891\u5e7f\u544a ID : " + key);
            if (key.equals(id)) {
                final RewardVideoAD rewardVideoAD = entry.getValue();
                if (rewardVideoAD != null) {
                    // The ad is captured in a final local, so the posted Runnable shows this
                    // entry's ad even after it is removed from the map.
                    AppActivity.app.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            rewardVideoAD.showAD();
                        }
                    });
                    exist = true;
                    gdtVideoMap.remove(id);
                } else {
                    exist = false;
                }
                // Leaving the loop straight after the remove means the for-each iterator is never
                // advanced on the changed map, which would throw ConcurrentModificationException.
                break;
            }
        }
        return exist;
    }

    /**
     *
     * @param str
     * @param id 广点通广告位id
     */
    public static void loadGDTNativeAd(String str, final String id) {
        Log.d(TAG, "str : " + str);
        int w = 0;
        int h = 0;
        try {
            // str must be JSON with integer w and h in pixels; a bad string or a missing key logs
            // and returns before any request is made.
            JSONObject jsonObj = new JSONObject(str);
            w = jsonObj.getInt("w");
            h = jsonObj.getInt("h");
            // Example: w of 1080 at a density of 3.0 becomes 360 dp.
            w = convertPixelToDp(w);
            h = convertPixelToDp(h);
        } catch (Exception e) {
            Log.d("qire", "\u89e3\u6790\u53c2\u6570\u5931\u8d25:" + e.toString());
            return;
        }
        try {
            // 实例化 NativeExpressAD，加载3条广告
            NativeExpressAD nativeExpressAD = new NativeExpressAD(AppActivity.app, getMyADSize(w, h - 20), "YOUR_GDT_APP_ID", id, new NativeExpressAD.NativeExpressADListener() {
                @Override
                public void onNoAD(AdError adError) {
                    // With no ad, nothing is cached and showGDTNativeAd returns null for this id.
                    Log.e(TAG, String.format("onNoAD, error code: %d, error msg: %s", adError.getErrorCode(), adError.getErrorMsg()));
                }

                @Override
                public void onADLoaded(List<NativeExpressADView> list) {
                    Log.i(TAG, "onADLoaded: " + list.size());
                    // An empty result shows a toast and renders nothing.
                    if (list == null || list.isEmpty()) {
                        Toast.makeText(AppActivity.app, "\u5e7f\u544a\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Only the first returned view is rendered; the other views are not kept.
                    list.get(0).render();
                    Log.d(TAG, "\u5e7f\u70b9\u901a\u6dfb\u52a0\u9884\u52a0\u8f7d\u56fe\u6587");
                }

                // 渲染失败回调在加载成功的情况下，部分广告，会由于广告本身问题，出现渲染失败的情况。 此失败为不可恢复的失败，无法再进行渲染
                @Override
                public void onRenderFail(NativeExpressADView adView) {
                    // A failed render leaves the id uncached.
                    Log.i(TAG, "onRenderFail");
                }

                // 模板广告即流屏广告view渲染成功后的回调。 模板广告渲染成功后才可以调用广告相关的方法。
                @Override
                public void onRenderSuccess(NativeExpressADView adView) {
                    Log.i(TAG, "onRenderSuccess");
                    gdtNativeMap.put(id, adView);
                }

                @Override
                public void onADExposure(NativeExpressADView adView) {
                    Log.i(TAG, "onADExposure");
                }

                @Override
                public void onADClicked(NativeExpressADView adView) {
                    // The ext map's clickUrl value is only logged.
                    String url = (String) adView.ext.get("clickUrl");
                    Log.i(TAG, "onADClicked" + url);
                }

                @SuppressLint("LongLogTag")
                @Override
                public void onADClosed(NativeExpressADView adView) {
                    Log.i(TAG, "onADClosed");
                    // 去除广告的view
                    AppActivity.app.removeAllAdView();
                }

                @Override
                public void onADLeftApplication(NativeExpressADView adView) {
                    Log.i(TAG, "onADLeftApplication");
                }

                @Override
                public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
                    Log.i(TAG, "onADOpenOverlay");
                }

                @Override
                public void onADCloseOverlay(NativeExpressADView adView) {
                    Log.i(TAG, "onADCloseOverlay");
                }
            });
            nativeExpressAD.setMaxVideoDuration(60);
            // Requests up to three ads; only one is used, in onADLoaded.
            nativeExpressAD.loadAD(3);
        } catch (Exception e0) {
            // Exceptions from building or starting the request are logged and not rethrown.
            Log.e(TAG, e0.toString());
        }
    }

    /**
     * A width of 0 becomes MATCH_PARENT, so the ad fills its parent's width; otherwise the dp
     * width passes through, e.g. 360 gives ADSize(360, WRAP_CONTENT).
     */
    private static ADSize getMyADSize(int w, int h) {
        if (w == 0) {
            // 如果没有指定宽度
            w = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        return new ADSize(w, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Divides by the display density and casts to int, which truncates: 500 px at density 2.75 is
     * 181.8, giving 181.
     */
    private static int convertPixelToDp(int px) {
        float scale = AppActivity.getContext().getResources().getDisplayMetrics().density;
        return (int) (px / scale);
    }

    //销毁当前显示的图文广告
    public static void onDestroy() {
        // Acts only on the view most recently chosen by showGDTNativeAd.
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
            // Removes the map entry that holds this view, so a later show for that id returns null
            // until a new load has rendered.
            gdtNativeMap.values().remove(nativeExpressADView);
        }
    }

    /** 显示广点通的 图文广告
     * @param str 参数列表 包括 x, y , w , h , name
     * @param id 广点通的 图文广告位ID
     */
    public static View showGDTNativeAd(final String str, final String id) {
        // Unlike the video path, the cached entry is not removed here, so the same view can be
        // shown again until onDestroy.
        boolean exist = false;
        Set<Map.Entry<String, NativeExpressADView>> set = gdtNativeMap.entrySet();
        for (Map.Entry<String, NativeExpressADView> entry : set) {
            String key = entry.getKey();
            Log.d(TAG, "\u5e7f\u70b9\u901a \u7684 \u7f13\u5b58  \u56fe\u6587\u5e7f\u544a ID : " + key);
            if (key.equals(id)) {
                exist = true;
                // Stored in the static field before the null check so that onDestroy can find the
                // view later.
                nativeExpressADView = entry.getValue();
                if (nativeExpressADView != null) {

                    int x = 0;
                    int y = 0;
                    int w = 0;
                    int h = 0;
                    String name = "";
                    FrameLayout.LayoutParams layoutParams = null;
                    try {
                        // str must hold integer x, y, w and h and a string name; any missing key
                        // returns null before the ad view is attached.
                        JSONObject jsonObj = new JSONObject(str);
                        x = jsonObj.getInt("x");
                        y = jsonObj.getInt("y");
                        w = jsonObj.getInt("w");
                        h = jsonObj.getInt("h");
                        name = jsonObj.getString("name");
                        convertPixelToDp(w);
                        convertPixelToDp(h);

                        // The name tixian0 also adds an inflated layout whose image calls
                        // AndroidBridge.onGetCash on click; it is added with null layout params.
                        if (name.equals("tixian0")) {
                            View wxTxView = LayoutInflater.from(AppActivity.app).inflate(R.layout.layout_wx_tx,null);
                            ImageView imageView=  wxTxView.findViewById(R.id.iv_wx_tx);
                            imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AndroidBridge.onGetCash();
                                }
                            });
                            AppActivity.app.addAd(wxTxView,null);
                        }

                        // 获取 FrameLayout 的 LayoutParams 对象
                        layoutParams = new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        // Margins place the view x and y pixels from the container's top-left
                        // corner; width and height are the raw w and h values from str.
                        layoutParams.leftMargin = x;
                        layoutParams.topMargin = y;
                        layoutParams.width = w;
                        layoutParams.height = h;
                    } catch (Exception e) {
                        Log.d("qire", "\u89e3\u6790\u53c2\u6570\u5931\u8d25:" + e.toString());
                        return null;
                    }
                    Log.d("qire", "\u6e32\u67d3\u6210\u529f");
                    // Calling show again for the same id does not attach the view a second time.
                    if (!AppActivity.app.hasAdView(nativeExpressADView)) {
                        AppActivity.app.addAd(nativeExpressADView, layoutParams);
                    }
                    if (name.equals("tixian0")) {
                        View wxTxView = LayoutInflater.from(AppActivity.app).inflate(R.layout.layout_wx_tx,null);
                        ImageView imageView=  wxTxView.findViewById(R.id.iv_wx_tx);
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AndroidBridge.onGetCash();
                            }
                        });
                        AppActivity.app.addAd(wxTxView,null);
                    }
                }
                break;
            }
        }
        // Returns the cached view, even when it was already attached; returns null when no entry
        // matches id or its value is null.
        if (exist && nativeExpressADView != null) {
            return nativeExpressADView;
        } else {
            return null;
        }
    }
}
