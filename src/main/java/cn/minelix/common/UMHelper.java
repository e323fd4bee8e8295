/*
 * Sends one analytics event, an id plus a label, through MobclickAgent, using the application
 * context stored in GApplication.application.
 */
package cn.minelix.common;

import com.umeng.analytics.MobclickAgent;

import org.cocos2dx.javascript.GApplication;

/**
 * 友盟统计事件
 */
public class UMHelper {

    public static void postEvent(String eventId, String label) {
        MobclickAgent.onEvent(GApplication.application, eventId, label);
    }
}
