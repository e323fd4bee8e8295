/*
 * Robolectric tests of the AdHelper calls that show something at once, with no prior load: reward
 * videos and their callbacks, page ads laid out per name, the cash button, page-ad moves and
 * removal by name, the GDT splash, and the privacy dialog with its permission request.
 */
package cn.minelix.common.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.minelix.common.WebActivity;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.qire.cowCompose.R;
import com.qire.cowCompose.permission.PermissionApply;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

import java.util.Arrays;
import java.util.Collections;

import org.cocos2dx.javascript.AppTestBase;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The script layer's calls on AdHelper that show an ad at once. */
public class AdHelperTest extends AppTestBase {

    /**
     * The same text as the retry toast in ADManager.showVideoAd.
     */
    static final String VIDEO_TIP = "视频正在赶来的路上，请重试";

    /**
     * Builds the expected script call. Backslashes are doubled before quotes get a backslash, so
     * the added escapes are not doubled again; for a'b\c the result is
     * AdUtil.onVideoAdBack('a\'b\\c').
     */
    static String videoCallback(String json) {
        return "AdUtil.onVideoAdBack('" + json.replace("\\", "\\\\").replace("'", "\\'") + "')";
    }

    /**
     * Every page ad here is 600 wide and 400 high; only x, y, index, name and justImg vary.
     */
    static String pageAd(String adType, String slotId, int x, int y, int index, String name, boolean justImg) {
        return json("adType", adType, "slotId", slotId, "x", x, "y", y, "w", 600, "h", 400,
                "index", index, "name", name, "justImg", justImg);
    }

    @Test
    public void rewardVideoShownAtOnceHandsItsJsonBackOnCloseQuotesIncluded() {
        // The tip holds both a quote and a backslash, so the callback must escape both.
        String csj = json("adType", "chuanshanjia", "slotId", "v1", "tip", "it's \\ done");
        String gdt = json("adType", "guangdiantong", "slotId", "v2", "tip", "don't");
        AdHelper.sdkShowVideoAD(csj);
        AdHelper.sdkShowVideoAD(gdt);
        idle();
        assertEquals(Arrays.asList(videoCallback(csj), videoCallback(gdt)), scripts());
    }

    @Test
    public void skippedRewardVideoHandsNothingBack() {
        TTRewardVideoAd.viewerSkips = true;
        RewardVideoAD.viewerSkips = true;
        AdHelper.sdkShowVideoAD(json("adType", "chuanshanjia", "slotId", "v1"));
        AdHelper.sdkShowVideoAD(json("adType", "guangdiantong", "slotId", "v2"));
        idle();
        assertTrue(scripts().isEmpty());
    }

    @Test
    public void failedVideoToastsUntilTheScriptSilencesIt() {
        // A request with an empty slotId shows nothing, so the retry tip appears.
        AdHelper.sdkShowVideoAD(json("adType", "chuanshanjia", "slotId", ""));
        idle();
        assertEquals(VIDEO_TIP, ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        // After notShowToast, failed shows on either network neither toast nor call back.
        AdHelper.notShowToast();
        AdHelper.sdkShowVideoAD(json("adType", "chuanshanjia", "slotId", ""));
        AdHelper.sdkShowVideoAD(json("adType", "guangdiantong", "slotId", ""));
        idle();
        assertEquals(0, ShadowToast.shownToastCount());
        assertTrue(scripts().isEmpty());
    }

    @Test
    public void csjPageAdBindsAFeedAdIntoTheLayoutOfEachName() {
        // Each of these names selects a layout. Each must carry the x position, the width, a title
        // containing the slot id, and one of three action labels.
        for (String name : new String[]{"sign", "lottory0", "lottoryAd0", "home"}) {
            AdHelper.sdkShowPageAD(pageAd("chuanshanjia", "page1", 10, 20, 0, name, false));
            idle();
            View view = activity.addList.get(0);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
            assertEquals(10, params.leftMargin);
            assertEquals(600, params.width);
            assertTrue(((TextView) view.findViewById(R.id.tv_title)).getText().toString().contains("page1"));
            String state = ((TextView) view.findViewById(R.id.tv_state)).getText().toString();
            assertTrue(state, Arrays.asList("立即下载", "查看详情", "立即拨打").contains(state));

            // Removing after each name keeps addList.get(0) pointing at the newest ad.
            AdHelper.sdkRemovePageAD("{}");
            idle();
            assertTrue(activity.addList.isEmpty());
        }

        // The image-only overlay is one view, kept for the next request.
        AdHelper.sdkShowPageAD(pageAd("chuanshanjia", "page1", 0, 0, 0, "home", true));
        // Two image-only requests, for index 0 and index 1, still leave one view, tagged 20000.
        AdHelper.sdkShowPageAD(pageAd("chuanshanjia", "page1", 0, 0, 1, "home", true));
        idle();
        assertEquals(1, activity.addList.size());
        assertEquals("20000", activity.addList.get(0).getTag());
    }

    @Test
    public void cashOverlayButtonReachesTheScriptLayer() {
        // The tixian0 name adds a second view, the cash overlay; clicking its button evaluates the
        // same script string as AndroidBridge.onGetCash.
        AdHelper.sdkShowPageAD(pageAd("chuanshanjia", "page1", 0, 0, 0, "tixian0", false));
        idle();
        assertEquals(2, activity.addList.size());
        activity.addList.get(1).findViewById(R.id.iv_wx_tx).performClick();
        idle();
        assertEquals(Collections.singletonList("AdUtil.onGetCash()"), scripts());
    }

    @Test
    public void gdtPageAdMovesAndGoesOnlyWithItsOwnPage() {
        // The GDT page ad takes slot 1, so the move below names index 1.
        AdHelper.sdkShowPageAD(pageAd("guangdiantong", "gdt1", 10, 20, 1, "home", false));
        idle();
        View view = activity.addList.get(0);
        assertTrue(view instanceof NativeExpressADView);
        assertEquals(600, view.getLayoutParams().width);

        AdHelper.sdkUpdatePageADPos(json("x", 30, "y", 40, "index", 1));
        idle();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        assertEquals(30, params.leftMargin);
        assertEquals(40, params.topMargin);

        // Removal by name only takes ads shown under that name: shop leaves the home ad in place,
        // and home removes it.
        AdHelper.sdkRemovePageADByName("shop");
        idle();
        assertEquals(1, activity.addList.size());
        AdHelper.sdkRemovePageADByName("home");
        idle();
        assertTrue(activity.addList.isEmpty());
        assertNull(view.getParent());
    }

    @Test
    public void interactionExpressAdAppearsWhereThePositionCacheSays() {
        // The position sent before the ad exists is kept and used in place of the request's own x
        // of 1 and y of 2.
        AdHelper.sdkUpdatePageADPos(json("x", 70, "y", 80, "index", 0));
        AdHelper.showPageAd(json("w", 600, "h", 400, "name", "shop", "x", 1, "y", 2, "index", 0));
        idle();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) activity.addList.get(0).getLayoutParams();
        assertEquals(70, params.leftMargin);
        assertEquals(80, params.topMargin);
    }

    @Test
    public void gdtSplashShowsThenDismisses() {
        AdHelper.showGDTSplash();
        idle();
        View layer = activity.addList.get(0);
        assertEquals(View.GONE, layer.findViewById(R.id.iv_text).getVisibility());
        // After 3000 ms of simulated time the splash layer is gone.
        idleFor(3000);
        assertTrue(activity.addList.isEmpty());
    }

    @Test
    public void privacyDialogOpensItsLinksAsksForPermissionsAndCloses() {
        AdHelper.showPermission();
        View dialog = activity.addList.get(0);
        ShadowActivity shadow = shadowOf(activity);

        // The profile link and the service link each start an activity; the test checks that the
        // service link opens WebActivity and that it loads its URL in the WebView.
        dialog.findViewById(R.id.tv_profile).performClick();
        Intent profile = shadow.getNextStartedActivity();
        dialog.findViewById(R.id.tv_service).performClick();
        Intent service = shadow.getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), service.getComponent().getClassName());
        WebActivity web = Robolectric.buildActivity(WebActivity.class, service).setup().get();
        // WebActivity's WebView is the first child of the content frame, where setContentView
        // places it.
        WebView webView = (WebView) ((android.view.ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://app.example/index/privacy", shadowOf(webView).getLastLoadedUrl());
        assertEquals("http://app.example/index/agreement", profile.getStringExtra("url"));

        // Agreeing hides the dialog's container and requests the SDK permission group with code
        // 1008.
        dialog.findViewById(R.id.iv_agree).performClick();
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.rl_container).getVisibility());
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(1008, request.requestCode);
        assertEquals(Arrays.asList(PermissionApply.ANDROID_PERMISSION_GROUP_SDK), Arrays.asList(request.requestedPermissions));

        dialog.findViewById(R.id.rl_close).performClick();
        assertTrue(activity.addList.isEmpty());

        // init2 then makes its own permission request, under a code other than 1008.
        AdHelper.init2();
        assertFalse(shadow.getLastRequestedPermission().requestCode == 1008);
    }
}
