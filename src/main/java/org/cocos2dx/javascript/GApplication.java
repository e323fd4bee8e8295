/*
 * Startup setup for the app process. onCreate keeps a static reference to the application, records
 * whether this is the first launch, and gives each non-main process its own WebView data
 * directory. It then saves the sub-channel id and starts the ad and analytics SDKs with a channel
 * built from that id. On a fresh install, only the main process asks for the install code, and
 * only once. On API 29 and above, the OAID arrives asynchronously into static fields that the
 * static getters read, and the foreground listener registered last backs getIsFromBackground.
 */
package org.cocos2dx.javascript;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import cn.minelix.common.UMHelper;
import cn.minelix.common.ads.TTAdManagerHolder;
import cn.minelix.common.idUtils.MiitHelper;
import cn.minelix.common.utils.AppUtils;
import cn.minelix.common.utils.ForegroundCallbacks;

import com.bun.miitmdid.core.JLibrary;
import com.qire.cowCompose.shareinstall.ShareInstall;
import com.qire.cowCompose.shareinstall.listener.AppInstallAdapter;
import com.qire.cowCompose.shareinstall.util.CommonUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class GApplication extends Application {

    public static GApplication application;
    public static Boolean firstTime = false;  //标记是否首次安装进入
    /**
     * OAID 是否支持
     */
    private static boolean isSupportOaid;
    /**
     * OAID 值
     */
    private static String mOaid;

    @Override
    public void onCreate() {
        super.onCreate();

        application = this;
        CommonUtil.init(this);  //初始化存储系统
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // 获取当前进程名
            String processName = getProcessName();
            // 设置允许多进程的情况下，进行webview数据目录适配
            if (!"com.qire.cowCompose".equals(processName)) {
                // On API 28 and above, each process other than the one named here gets a WebView
                // data directory suffixed with its process name, since processes cannot share one;
                // this must run before any WebView is created in that process.
                WebView.setDataDirectorySuffix(processName);
            }
        }

        // 判断是否为首次启动
        boolean isfirstTime = CommonUtil.getSysBoolMap("KEY_FIRST_TIME_0", true);
        // The key defaults to true when absent, so only the first launch after install reads true,
        // and it then writes false for every later launch.
        if (isfirstTime) {
            CommonUtil.addSysBoolMap("KEY_FIRST_TIME_0", false);
            firstTime = true;
        } else {
            firstTime = false;
        }

        //多Dex处理
        MultiDex.install(this);

        // 子渠道统计
        CommonUtil.addSysMap("UpId", AppUtils.getUpid(this));

        //初始化穿山甲SDK
        TTAdManagerHolder.init(this);

        // 友盟统计
        String upidValue = CommonUtil.getSysMap("UpId");
        // The analytics channel is "pig" plus the stored UpId, so UpId "12" gives "pig12"; a null
        // or empty UpId leaves plain "pig".
        if (upidValue == null || upidValue.equals("")) {
            UMConfigure.init(this, "YOUR_UMENG_APPKEY", "pig", UMConfigure.DEVICE_TYPE_PHONE, null);
        } else {
            UMConfigure.init(this, "YOUR_UMENG_APPKEY", "pig" + upidValue, UMConfigure.DEVICE_TYPE_PHONE, null);
        }
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_AUTO);
        UMConfigure.setProcessEvent(true);//设置多进程


        //安装来源只获取一次
        boolean hasRegisted = CommonUtil.getSysBoolMap("KeyICode", false);
        // The flag is stored where the main process asks, so the install source is requested at
        // most once per install, and only by the main process.
        if (!hasRegisted) {
            //第一次安装，无码邀请
            // 注册实例化
            if (isMainProcess()) {
                // The flag is written before the request is made, so a failed or empty reply is
                // never asked for again.
                CommonUtil.addSysBoolMap("KeyICode", true);
                ShareInstall.init(this);
                ShareInstall.setDebug(false);
                ShareInstall.getInstall(new AppInstallAdapter() {
                    @Override
                    public void onInstall(String installCode) {
                        if (!TextUtils.isEmpty(installCode)) {
                            // 存在 存储正确的值，否则不更新
                            CommonUtil.addSysMap("KeyICodeValue", installCode);
                            // The event is posted only when a code arrived during the first launch
                            // after install.
                            if (firstTime) {
                                UMHelper.postEvent("UM_First_NoCodeInvite", "首次完成安装包无码邀请");
                            }
                        }
                    }
                });
            }
        }



        // The check is strictly greater than P, so only API 29 and above fetch the OAID; below
        // that getOaid stays null and getSupportOaid stays false.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            // Android 10 及以上获取 oaid 信息
            getInitID();

        }
        // register to app lifecycle.
        ForegroundCallbacks.init(this);
        // register listener.
        ForegroundCallbacks.get().addListener(new ForegroundCallbacks.Listener() {

            @Override
            public void onBecameForeground() {
                Log.d("qire", "当前程序切换到前台");
            }

            @Override
            public void onBecameBackground() {
                Log.d("qire", "当前程序切换到后台");
            }
        });
    }

    /**
     * @return 是否为主进程
     */
    public boolean isMainProcess() {
        // Finds this process in the running list by pid and treats it as main when its name equals
        // the package name; if the pid is not listed, it returns false.
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            // 根据进程的信息获取当前进程的名字
            if (info.pid == pid) {
                return getApplicationInfo().packageName.equals(info.processName);
            }
        }
        return false;
    }

    /**
     * 初始化移动安全联盟 SDK
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so this library entry runs before getInitID uses
        // MiitHelper.
        JLibrary.InitEntry(base);
    }

    /**
     * 同移动安全联盟对接，获取deviceID
     */
    private MiitHelper.AppIdsUpdater appIdsUpdater = new MiitHelper.AppIdsUpdater() {
        @Override
        public void OnIdsAvalid(String ids) {
            Log.e("++++++ids: ", ids);
        }

        @Override
        public void onIdsAvaliad(boolean isSupport, String oaid) {
            // Set when MiitHelper reports; until then both statics keep their defaults, false and
            // null.
            isSupportOaid = isSupport;
            mOaid = oaid;
        }
    };

    // 获取OAID设备的ID
    private void getInitID() {
        MiitHelper miitHelper = new MiitHelper(appIdsUpdater);
        miitHelper.getDeviceIds(getApplicationContext());
    }


    /**
     *
     * 注意： oaid值可能为空
     * @return oaid
     */
    public static String getOaid() {
        return mOaid;
    }

    /**
     * 是否可以获取OAID
     *
     * @return true 可以获取
     */
    public static boolean getSupportOaid() {
        return isSupportOaid;
    }

    // 判断当前应用是否从后台切回
    public static boolean getIsFromBackground() {
        // Relies on ForegroundCallbacks.init having already run in onCreate.
        return ForegroundCallbacks.get().getIsFromBackground();
    }

}
