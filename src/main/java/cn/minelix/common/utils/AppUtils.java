/*
 * Reads the UP_ID value from the app's manifest meta-data as a string.
 */
package cn.minelix.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class AppUtils {

    /**
     * 子渠道 id，打包时写在清单的 meta-data 中；没有时为空串
     */
    public static String getUpid(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object upId = metaData == null ? null : metaData.get("UP_ID");
            // No meta-data, no UP_ID or a failed lookup each give an empty string; a numeric value
            // such as 12 comes back as "12".
            return upId == null ? "" : String.valueOf(upId);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
