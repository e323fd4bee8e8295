/*
 * Lets native code call into the script layer: onGetCash posts a task to the Cocos GL thread
 * through AppActivity.app, and that task evaluates AdUtil.onGetCash() in the JavaScript engine.
 */
package cn.minelix.common;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * Java 调用 JS 层
 */
public class AndroidBridge {

    /**
     * 提现按钮被点击，在 GL 线程通知 JS
     */
    public static void onGetCash() {
        AppActivity.app.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("AdUtil.onGetCash()");
            }
        });
    }
}
