/*
 * Robolectric tests of the load-then-show ad flow for both networks, driven through AdHelper and
 * checked against the activity's ad views, the toasts and the script callbacks. Each step is
 * followed by idle() so the work posted to the UI thread has run before anything is asserted.
 */
package cn.minelix.common.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.qire.cowCompose.R;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

import java.util.Arrays;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.AppTestBase;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The script layer's preloaded ads: load first, then show, through ADManager. */
public class ADManagerTest extends AppTestBase {

    /**
     * Page ads sit in the activity's FrameLayout ad layer, so their layout params cast to
     * FrameLayout.LayoutParams.
     */
    private static int leftMargin(View view) {
        return ((FrameLayout.LayoutParams) view.getLayoutParams()).leftMargin;
    }

    @Test
    public void preloadedVideoHandsTheLoadsJsonBackOnClose() {
        // The quote in each tip checks that the JSON handed back is escaped the way videoCallback
        // builds it.
        String csjLoad = json("adType", "chuanshanjia", "slotId", "v1", "tip", "it's");
        String gdtLoad = json("adType", "guangdiantong", "slotId", "v2", "tip", "don't");
        AdHelper.loadVideoAd(csjLoad);
        AdHelper.loadVideoAd(gdtLoad);
        // v3 is loaded but never shown, so it adds no callback: only the two closed videos report
        // back, in show order.
        AdHelper.loadVideoAd(json("adType", "guangdiantong", "slotId", "v3"));
        idle();
        AdHelper.adVideoShow(json("adType", "chuanshanjia", "slotId", "v1"));
        AdHelper.adVideoShow(json("adType", "guangdiantong", "slotId", "v2"));
        idle();
        assertEquals(Arrays.asList(AdHelperTest.videoCallback(csjLoad), AdHelperTest.videoCallback(gdtLoad)), scripts());
    }

    @Test
    public void preloadedVideoPlaysOnceAndASkipHandsNothingBack() {
        String csj = json("adType", "chuanshanjia", "slotId", "v1");
        String gdt = json("adType", "guangdiantong", "slotId", "v2");
        AdHelper.loadVideoAd(csj);
        AdHelper.loadVideoAd(gdt);
        idle();
        // These static flags make each video end as a skip, which sends no callback and no toast.
        TTRewardVideoAd.viewerSkips = true;
        RewardVideoAD.viewerSkips = true;
        AdHelper.adVideoShow(csj);
        AdHelper.adVideoShow(gdt);
        idle();
        assertTrue(scripts().isEmpty());
        assertEquals(0, ShadowToast.shownToastCount());

        // A shown ad is spent: showing it again asks the player to retry.
        AdHelper.adVideoShow(csj);
        AdHelper.adVideoShow(gdt);
        idle();
        // One toast per network, carrying the retry tip that ADManager.showVideoAd shows when a
        // show finds nothing ready.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void videoShownBeforeAnyLoadToastsAndAnUnknownNetworkDoesNothing() {
        // A slot that was never loaded gets the retry tip.
        AdHelper.adVideoShow(json("adType", "chuanshanjia", "slotId", "never-loaded"));
        idle();
        assertEquals(AdHelperTest.VIDEO_TIP, ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        AdHelper.adVideoShow(json("adType", "other", "slotId", "never-loaded"));
        // An unknown adType and text that is not JSON are both only logged, so no toast appears.
        AdHelper.adVideoShow("not json");
        idle();
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void preloadedFeedAdsOfBothNetworksShowMoveAndGo() {
        // The CSJ ad takes page slot 0 and the GDT ad takes slot 1, with x values of 10 and 30 as
        // their left margins.
        String csj = AdHelperTest.pageAd("chuanshanjia", "feed1", 10, 20, 0, "lottory0", false);
        String gdt = AdHelperTest.pageAd("guangdiantong", "feed2", 30, 40, 1, "home", false);
        AdHelper.loadFeedAd(csj);
        AdHelper.loadFeedAd(gdt);
        idle();
        AdHelper.adFeedShow(csj);
        AdHelper.adFeedShow(gdt);
        idle();
        // addList keeps show order, so entry 0 is the CSJ view and entry 1 is the GDT view.
        View csjView = activity.addList.get(0);
        View gdtView = activity.addList.get(1);
        assertTrue(gdtView instanceof NativeExpressADView);
        assertEquals(10, leftMargin(csjView));
        assertEquals(30, leftMargin(gdtView));

        // The first CSJ feed ad is a download ad: its button follows the download.
        TextView state = csjView.findViewById(R.id.tv_state);
        assertEquals("立即下载", state.getText().toString());
        // Two clicks take the label from its starting text to 50% and then to paused.
        state.performClick();
        idle();
        assertEquals("下载50%", state.getText().toString());
        state.performClick();
        idle();
        assertEquals("下载暂停", state.getText().toString());

        // Each move picks its view by index: index 0 moves the CSJ ad to x 50, and index 1 moves
        // the GDT ad to x 70.
        AdHelper.sdkUpdatePageADPos(json("x", 50, "y", 60, "index", 0));
        AdHelper.sdkUpdatePageADPos(json("x", 70, "y", 80, "index", 1));
        idle();
        assertEquals(50, leftMargin(csjView));
        assertEquals(70, leftMargin(gdtView));

        // Removal empties addList and detaches the views from the ad layer.
        AdHelper.sdkRemovePageAD("{}");
        idle();
        assertTrue(activity.addList.isEmpty());
        assertNull(gdtView.getParent());
    }

    @Test
    public void expressAdShowsAtOnceBeforeItsLoadAndFromTheCacheAfterIt() {
        String express = json("adType", "chuanshanjia", "slotId", "exp1", "x", 10, "y", 20, "w", 600, "h", 300, "index", 0);
        // Shown before any load, the V2 request loads and shows at once, giving a banner container
        // with one ad inside.
        AdHelper.adFeedShowV2(express);
        idle();
        ViewGroup banner = (ViewGroup) activity.addList.get(0);
        assertEquals(1, banner.getChildCount());

        AdHelper.sdkRemovePageAD("{}");
        idle();
        // After the layer is cleared, a load followed by a show takes the cached express ad, which
        // then moves by index 0 like other page ads.
        AdHelper.loadFeedAdV2(express);
        idle();
        AdHelper.adFeedShowV2(express);
        idle();
        ViewGroup shown = (ViewGroup) activity.addList.get(0);
        assertEquals(1, shown.getChildCount());
        AdHelper.sdkUpdatePageADPos(json("x", 90, "y", 20, "index", 0));
        idle();
        assertEquals(90, leftMargin(shown));

        String gdt = json("adType", "guangdiantong", "slotId", "exp2", "x", 5, "y", 6, "w", 600, "h", 300, "index", 1, "name", "home");
        AdHelper.loadFeedAdV2(gdt);
        idle();
        AdHelper.adFeedShowV2(gdt);
        idle();
        // assertSame on the class demands exactly NativeExpressADView for the GDT V2 ad, not a
        // subclass.
        assertSame(NativeExpressADView.class, activity.addList.get(1).getClass());
    }

    @Test
    public void leavingTheActivityReleasesTheLastAds() {
        AdHelper.showPageAd(json("w", 600, "h", 400, "name", "shop", "x", 1, "y", 2, "index", 0));
        String express = json("adType", "chuanshanjia", "slotId", "exp3", "x", 0, "y", 0, "w", 600, "h", 300, "index", 0);
        String gdt = json("adType", "guangdiantong", "slotId", "gdt3", "x", 0, "y", 0, "w", 600, "h", 300, "index", 1, "name", "home");
        AdHelper.loadFeedAdV2(express);
        AdHelper.loadFeedAd(gdt);
        idle();
        AdHelper.adFeedShowV2(express);
        AdHelper.adFeedShow(gdt);
        idle();
        View interaction = activity.addList.get(0);
        // The CSJ express ad sits inside a container, so its own view is the container's first
        // child.
        View csjExpress = ((ViewGroup) activity.addList.get(1)).getChildAt(0);
        View gdtView = activity.addList.get(2);

        // Destroying the activity must detach every shown ad: the interaction ad, the CSJ express
        // ad and the GDT feed ad.
        controller.pause().stop().destroy();
        assertNull(interaction.getParent());
        assertNull(csjExpress.getParent());
        assertNull(gdtView.getParent());

        // A new screen gets no released ad from the cache.
        Robolectric.buildActivity(AppActivity.class).setup();
        AdHelper.adFeedShow(gdt);
        idle();
        assertNull(gdtView.getParent());
    }
}
