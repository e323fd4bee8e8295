/*
 * Routes the script layer's ad requests to the CSJ or GDT managers; each request is a JSON string
 * naming adType and slotId. Every load and show method passes through dispatch, which moves to the
 * UI thread, parses the JSON and runs an AdJob flagged by network. Page-ad shows keep the returned
 * view in one of two static slots, chosen by the JSON's index. sdkUpdatePageADPos later moves the
 * view in a slot by editing its margins.
 */
package cn.minelix.common.ads;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;

/**
 * 预加载广告：JS 先 load 再 show，按 adType 交给穿山甲或广点通的缓存。
 * JS 在 GL 线程调用，view 的操作都放到 UI 线程。
 */
public class ADManager {

    private static final String TAG = ADManager.class.getSimpleName();

    /**
     * show 返回的页面广告 view，按 index 分两个位置
     */
    private static View _pageAd0;
    /**
     * setPageAd stores here for every index except 0, and sdkUpdatePageADPos reads it for every
     * index except 0, so index 2 acts like index 1.
     */
    private static View _pageAd1;

    /**
     * The per-call work that dispatch runs after parsing; isCSJ is true for adType chuanshanjia
     * and false for guangdiantong.
     */
    private interface AdJob {
        void run(boolean isCSJ, String slotId);
    }

    public static void init() {
        CSJADManager.init();
    }

    public static void init2() {
        CSJADManager.init2();
    }

    public static void loadVideoAd(final String str) {
        dispatch(str, new AdJob() {
            @Override
            public void run(boolean isCSJ, String slotId) {
                if (isCSJ) CSJADManager.loadCSJVideoAd(str, slotId);
                else GDTADManager.loadGDTVideoAd(str, slotId);
            }
        });
    }

    public static void showVideoAd(final String str) {
        dispatch(str, new AdJob() {
            @Override
            public void run(boolean isCSJ, String slotId) {
                // A false result, as for a slot never loaded or already shown, toasts a retry tip
                // while AdHelper.showErrorTip is true.
                boolean isLoad = isCSJ ? CSJADManager.showCSJVideoAd(slotId) : GDTADManager.showGDTVideoAD(slotId);
                if (!isLoad && AdHelper.showErrorTip) {
                    Toast.makeText(AppActivity.app, "视频正在赶来的路上，请重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public static void loadImgTextAd(final String str) {
        dispatch(str, new AdJob() {
            @Override
            public void run(boolean isCSJ, String slotId) {
                if (isCSJ) CSJADManager.loadCSJFreedAd(str, slotId);
                else GDTADManager.loadGDTNativeAd(str, slotId);
            }
        });
    }

    public static void showImgTextAd(final String str) {
        dispatch(str, new AdJob() {
            @Override
            public void run(boolean isCSJ, String slotId) {
                // The returned view, even a null one, replaces the page slot picked by this
                // request's index.
                setPageAd(str, isCSJ ? CSJADManager.showCSJFreedAd(str, slotId) : GDTADManager.showGDTNativeAd(str, slotId));
            }
        });
    }

    public static void loadImgTextAdV2(final String str) {
        dispatch(str, new AdJob() {
            @Override
            public void run(boolean isCSJ, String slotId) {
                // Only the CSJ side differs from loadImgTextAd: it preloads express and banner
                // ads, while GDT uses the same native load.
                if (isCSJ) CSJADManager.loadCSJNativeAndBannerExpressAd(str, slotId);
                else GDTADManager.loadGDTNativeAd(str, slotId);
            }
        });
    }

    public static void showImgTextAdV2(final String str) {
        dispatch(str, new AdJob() {
            @Override
            public void run(boolean isCSJ, String slotId) {
                if (!isCSJ) {
                    setPageAd(str, GDTADManager.showGDTNativeAd(str, slotId));
                    return;
                }
                View view = CSJADManager.showCSJNativeExpressAd(str, slotId);
                // 还没有渲染好的广告时，直接加载并展示，渲染结果留给下次 show
                if (view == null) view = CSJADManager.loadShowCSJNativeBanner(str, slotId);
                setPageAd(str, view);
            }
        });
    }

    /**
     * Expects {x, y, index}; for example {"x":50,"y":60,"index":0} gives the view in _pageAd0 a
     * left margin of 50 and a top margin of 60. A missing key or bad JSON is logged and ignored.
     * The cast needs the view to carry FrameLayout.LayoutParams.
     */
    public static void sdkUpdatePageADPos(final String str) {
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int x, y, index;
                try {
                    JSONObject obj = new JSONObject(str);
                    x = obj.getInt("x");
                    y = obj.getInt("y");
                    index = obj.getInt("index");
                } catch (Exception e) {
                    Log.d(TAG, "解析参数失败:" + e.toString());
                    return;
                }
                View view = index == 0 ? _pageAd0 : _pageAd1;
                // If nothing has been shown yet, or sdkRemovePageAD has cleared the slots, this is
                // a no-op.
                if (view == null) return;
                FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) view.getLayoutParams();
                param.leftMargin = x;
                param.topMargin = y;
                view.setLayoutParams(param);
            }
        });
    }

    /**
     * 广告层由 AdHelper 清空，这里只丢掉页面广告的引用
     */
    public static void sdkRemovePageAD(String str) {
        _pageAd0 = null;
        _pageAd1 = null;
    }

    /**
     * optInt returns 0 when index is absent, so such a request fills _pageAd0; only JSON that
     * cannot be parsed skips storing.
     */
    private static void setPageAd(String str, View view) {
        try {
            if (new JSONObject(str).optInt("index") == 0) _pageAd0 = view;
            else _pageAd1 = view;
        } catch (Exception e) {
            Log.d(TAG, "解析参数失败:" + e.toString());
        }
    }

    /**
     * 按 adType 选择穿山甲（chuanshanjia）或广点通（guangdiantong）；解析失败或其他类型只记日志
     */
    private static void dispatch(final String str, final AdJob job) {
        // Callers come from the GL thread, so parsing and the job both run on the UI thread, where
        // the jobs touch views. getString throws on a missing adType or slotId, so such a request
        // is logged and dropped; an unknown adType is only logged.
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String adType;
                String slotId;
                try {
                    JSONObject obj = new JSONObject(str);
                    adType = obj.getString("adType");
                    slotId = obj.getString("slotId");
                } catch (Exception e) {
                    Log.d(TAG, "解析参数失败:" + e.toString());
                    return;
                }
                switch (adType) {
                    case "chuanshanjia":
                        job.run(true, slotId);
                        break;
                    case "guangdiantong":
                        job.run(false, slotId);
                        break;
                    default:
                        Log.d(TAG, "未知的 adType : " + adType);
                        break;
                }
            }
        });
    }
}
