// Stand-in for the outside install attribution library (not its code), written so the project
// runs under Robolectric.
package com.qire.cowCompose.shareinstall;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qire.cowCompose.shareinstall.listener.AppInstallAdapter;

/**
 * No attribution server is used. The install code is the text a landing page left on the
 * clipboard.
 */
public class ShareInstall {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    /**
     * Nothing here logs more in debug mode.
     */
    public static void setDebug(boolean debug) {
    }

    /**
     * Answers on the main looper with the clipboard's first item trimmed, or "" when there is
     * none.
     */
    public static void getInstall(final AppInstallAdapter adapter) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                adapter.onInstall(readClipboard());
            }
        });
    }

    private static String readClipboard() {
        if (sContext == null) {
            return "";
        }
        ClipboardManager clipboard = (ClipboardManager) sContext.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) {
            return "";
        }
        ClipData clip = clipboard.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return "";
        }
        CharSequence text = clip.getItemAt(0).getText();
        return text == null ? "" : text.toString().trim();
    }
}
