/*
 * Robolectric tests of start-up state: the first-start flags and the stored sub-channel, the
 * install code taken from the clipboard, the OAID, the background flag, the daily launch count
 * behind the splash ad, and FileProvider URIs.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.minelix.common.ads.RecordSplashUtil;

import com.qire.cowCompose.R;
import com.qire.cowCompose.shareinstall.util.CommonUtil;
import com.umeng.commonsdk.utils.UMUtils;

import java.io.File;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AppStartTest extends AppTestBase {

    @Test
    public void firstStartIsMarkedOnceAndStoresTheSubChannel() {
        // On the first start, firstTime is true and the KEY_FIRST_TIME_0 flag has been cleared;
        // with no UP_ID in the manifest, the stored UpId is empty.
        assertTrue(GApplication.firstTime);
        assertFalse(CommonUtil.getSysBoolMap("KEY_FIRST_TIME_0", true));
        assertEquals("", CommonUtil.getSysMap("UpId"));
        // The analytics SDK took the first start's channel.
        assertEquals("pig", UMUtils.getChannel(activity));

        // Adding UP_ID 12 to the meta-data and running the application's onCreate again stores
        // "12" and reports a later start.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putString("UP_ID", "12");
        GApplication.application.onCreate();
        assertFalse(GApplication.firstTime);
        assertEquals("12", CommonUtil.getSysMap("UpId"));
    }

    @Test
    public void installCodeIsAskedOnceByTheMainProcessAndOnlyANonEmptyOneIsStored() {
        // Another of the app's processes neither asks nor marks the code asked.
        ActivityManager.RunningAppProcessInfo other = new ActivityManager.RunningAppProcessInfo(
                "com.qire.cowCompose:web", android.os.Process.myPid(), null);
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // A single running process with the :web suffix makes this start a non-main one.
        shadowOf(manager).setProcesses(Collections.singletonList(other));
        CommonUtil.addSysBoolMap("KeyICode", false);
        GApplication.application.onCreate();
        assertFalse(CommonUtil.getSysBoolMap("KeyICode", false));
        // Renaming the process to the package name makes the later starts run as the main process.
        other.processName = "com.qire.cowCompose";

        // A fresh install whose landing page left an install code.
        CommonUtil.addSysBoolMap("KEY_FIRST_TIME_0", true);
        CommonUtil.addSysBoolMap("KeyICode", false);
        // The surrounding spaces check that the stored code is trimmed: " INV42 " becomes INV42.
        setClipboard(" INV42 ");
        GApplication.application.onCreate();
        idle();
        assertEquals("INV42", CommonUtil.getSysMap("KeyICodeValue"));
        assertTrue(CommonUtil.getSysBoolMap("KeyICode", false));

        // Asked once: a later start does not ask again.
        setClipboard("LATER");
        GApplication.application.onCreate();
        idle();
        assertEquals("INV42", CommonUtil.getSysMap("KeyICodeValue"));

        // An empty answer leaves the stored value.
        CommonUtil.addSysBoolMap("KeyICode", false);
        setClipboard("");
        GApplication.application.onCreate();
        idle();
        assertEquals("INV42", CommonUtil.getSysMap("KeyICodeValue"));
    }

    @Test
    public void oaidArrivesFromTheIdentifierService() {
        assertTrue(GApplication.getSupportOaid());
        assertNotNull(GApplication.getOaid());
        assertFalse(GApplication.getOaid().isEmpty());
    }

    @Test
    public void comingBackFromTheBackgroundIsReported() {
        assertFalse(GApplication.getIsFromBackground());
        controller.pause().stop();
        // Stop drops the started count to 0, and restart brings it back up with the background
        // recorded, so the flag turns true.
        controller.restart().resume();
        assertTrue(GApplication.getIsFromBackground());
    }

    @Test
    public void secondLaunchOfADayShowsTheCsjSplashUntilItsTimeIsOver() {
        // The test's own activity is the day's first launch: the count is 1 and no splash is
        // shown.
        assertEquals(1, CommonUtil.getSysIntMap("TodayOpenCount", 0));
        assertTrue(activity.addList.isEmpty());

        // A second launch on the same day shows the splash: first a toast, then a layer whose
        // iv_text is visible.
        AppActivity second = Robolectric.setupActivity(AppActivity.class);
        assertEquals("开屏广告开始", ShadowToast.getTextOfLatestToast());
        View layer = second.addList.get(0);
        FrameLayout flContainer = layer.findViewById(R.id.fl_container);
        ImageView ivText = layer.findViewById(R.id.iv_text);
        assertEquals(View.VISIBLE, ivText.getVisibility());

        // After 1000 ms the ad fills fl_container and iv_text hides; 3000 ms later the layer is
        // removed.
        idleFor(1000);
        assertEquals(1, flContainer.getChildCount());
        assertEquals(View.GONE, ivText.getVisibility());

        idleFor(3000);
        assertTrue(second.addList.isEmpty());
        assertTrue(layer.getParent() == null);
    }

    @Test
    public void aNewDayStartsTheLaunchCountAgain() {
        // TodayTime is set 172,800,000 ms, or two days, back, so the stored day is over: the count
        // restarts at 1 and no splash is shown.
        CommonUtil.addSysLongMap("TodayTime", System.currentTimeMillis() - 2 * 24 * 3600 * 1000L);
        CommonUtil.addSysIntMap("TodayOpenCount", 5);
        RecordSplashUtil.recordOepnSplashAd();
        assertEquals(1, CommonUtil.getSysIntMap("TodayOpenCount", 0));
        assertTrue(activity.addList.isEmpty());
    }

    @Test
    public void fileProviderGivesContentUrisForTheAppsFiles() {
        File file = new File(activity.getFilesDir(), "share/pic.png");
        // Files under getFilesDir map to the files segment after the authority.
        Uri uri = FileProvider.getUriForFile(activity, "com.qire.cowCompose.fileprovider", file);
        assertEquals("content://com.qire.cowCompose.fileprovider/files/share/pic.png", uri.toString());
    }

    /**
     * Puts plain text on the clipboard, which is where start-up reads the install code from.
     */
    private void setClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("code", text));
    }
}
