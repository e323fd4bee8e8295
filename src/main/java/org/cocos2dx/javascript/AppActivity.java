/*
 * The game's main activity, which also holds the ad views shown over the game. onCreate publishes
 * itself in the static app field, lays a full-screen FrameLayout over the content for ads, then
 * initializes ads and records the launch. onDestroy releases the three ad managers. addAd and
 * removeAllAdView keep addList in step with that layer.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.minelix.common.ads.AdHelper;
import cn.minelix.common.ads.CSJADManager;
import cn.minelix.common.ads.GDTADManager;
import cn.minelix.common.ads.RecordSplashUtil;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {

    public static AppActivity app;

    /**
     * 屏幕上的广告 view
     */
    public List<View> addList = new ArrayList<>();

    /**
     * 盖在游戏画面上的广告层
     */
    private FrameLayout adLayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = this;
        adLayer = new FrameLayout(this);
        // addContentView adds the layer beside the existing content instead of replacing it;
        // because it is added last, it draws on top.
        addContentView(adLayer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // 必须在任何穿山甲展示调用之前
        AdHelper.init();
        // 记录启动次数，达到频率时显示开屏广告
        RecordSplashUtil.recordOepnSplashAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdHelper.onDestory();
        CSJADManager.onDestroy();
        GDTADManager.onDestroy();
    }

    /**
     * 添加广告 view，params 为空时用广告层的默认参数
     */
    public void addAd(View view, FrameLayout.LayoutParams params) {
        if (params == null) {
            adLayer.addView(view);
        } else {
            adLayer.addView(view, params);
        }
        addList.add(view);
    }

    public void removeAllAdView() {
        adLayer.removeAllViews();
        addList.clear();
    }

    public View getAdViewByTag(String tag) {
        for (View view : addList) {
            // Returns the first match in add order; views without a tag never match.
            if (tag.equals(view.getTag())) return view;
        }
        return null;
    }

    public boolean hasAdView(View view) {
        // Looks at the view's actual parent, not at addList.
        return view.getParent() == adLayer;
    }

    public void requestPermission(String[] permissions, int requestCode) {
        requestPermissions(permissions, requestCode);
    }
}
