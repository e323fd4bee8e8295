// Stand-in for the outside ad SDK's splash ad (not its code), written so the project runs under
// Robolectric.
package com.qq.e.ads.splash;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {

    private static final int ERROR_NO_POS_ID = 4001;
    private static final long SHOW_TIME_MS = 3000;
    private static final long TICK_MS = 1000;

    private final Context context;
    private final String posId;
    private final SplashADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public SplashAD(Context context, String appId, String posId, SplashADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * Shows a plain view in the container, ticks once a second for SHOW_TIME_MS, then dismisses.
     * Without a position id it answers onNoAD.
     */
    public void fetchAndShowIn(final ViewGroup container) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // An empty position id is the only failure here; the SDK can also answer onNoAD
                // when a fetch fails or gets no ad.
                if (posId == null || posId.isEmpty()) {
                    listener.onNoAD(new AdError(ERROR_NO_POS_ID, "position id is empty"));
                    return;
                }
                // A blank white view stands in for the ad creative, and the countdown is always
                // fixed at SHOW_TIME_MS.
                View view = new View(context);
                view.setBackgroundColor(Color.WHITE);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onADClicked();
                    }
                });
                container.addView(view, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                listener.onADPresent();
                listener.onADExposure();
                tick(SHOW_TIME_MS);
            }
        });
    }

    private void tick(final long left) {
        if (left <= 0) {
            listener.onADDismissed();
            return;
        }
        listener.onADTick(left);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tick(left - TICK_MS);
            }
        }, TICK_MS);
    }
}
