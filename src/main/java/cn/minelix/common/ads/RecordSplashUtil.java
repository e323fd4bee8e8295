/*
 * Counts splash opens per calendar day in values persisted through CommonUtil and calls
 * AdHelper.showCSJSplashAd(2000) once the day's count reaches a stored threshold, which defaults
 * to 2. A new day resets the count to 1 without showing the ad.
 */
package cn.minelix.common.ads;

import android.util.Log;

import com.qire.cowCompose.shareinstall.util.CommonUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RecordSplashUtil {
    private static final String TAG = RecordSplashUtil.class.getSimpleName();


    /**
     * 记录打开开屏广告
     */
    public static void recordOepnSplashAd(){
        long current = System.currentTimeMillis();//当前时间毫秒数
        // On the first call no day is stored yet, so the default makes todayTime equal current.
        long todayTime = CommonUtil.getSysLongMap("TodayTime", current);//今天的时间毫秒数

        // 今日打开过开屏的次数
        int todayOpenCount = CommonUtil.getSysIntMap("TodayOpenCount", 0) + 1;
        CommonUtil.addSysIntMap("TodayOpenCount", todayOpenCount);
        if (current == todayTime) { // 今日第一次打开开屏
            CommonUtil.addSysLongMap("TodayTime", current);
        }


        // Example with the default threshold of 2: the first open of a day stores 1 and shows
        // nothing, and the second and each later open show the ad.
        if (isSameDay(todayTime, current)) {
            // 同一天，判断打开开屏的次数是否达到开屏的频率
            int openFlashCount = CommonUtil.getSysIntMap("KEY_PLAY_SPLASH_AD_START_TIME",2);
            Log.d(TAG,"qire : openFlashCount : " +openFlashCount );
            if (todayOpenCount >= openFlashCount){
                AdHelper.showCSJSplashAd(2000);
            }
        } else {
            // 不是同一天，记录打开开屏的时间
            CommonUtil.addSysLongMap("TodayTime", current);
            CommonUtil.addSysIntMap("TodayOpenCount", 1);
        }
    }



    /**
     * 判断两个时间戳是否是同一天
     */
    public static boolean isSameDay(long time1, long time2) {
        return getDate(time1).equals(getDate(time2));
    }

    private static String getDate(long time) {
        // Formats in the device's default time zone, so days change at local midnight.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(new Date(time));
    }
}
