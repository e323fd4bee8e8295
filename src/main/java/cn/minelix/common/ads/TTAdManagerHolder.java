/*
 * Initializes the ad SDK at most once per process, guarded by sInit, using the app id and the
 * app_name string; get returns the SDK's manager.
 */
package cn.minelix.common.ads;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.qire.cowCompose.R;

/**
 * 穿山甲 SDK 只初始化一次
 */
public class TTAdManagerHolder {

    private static boolean sInit;

    public static void init(Context context) {
        if (sInit) return;
        TTAdSdk.init(context, new TTAdConfig.Builder()
                .appId("YOUR_CSJ_APP_ID")
                .appName(context.getString(R.string.app_name))
                .build());
        // The flag is set only after init returns, so if init throws, a later call tries again.
        sInit = true;
    }

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }
}
