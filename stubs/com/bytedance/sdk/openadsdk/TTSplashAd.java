// Stand-in for the CSJ ad SDK (not the SDK's code), written for this project so it runs under Robolectric.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A splash ad: a plain full-size view with a small skip label. Once a listener is set, it is told
 * onAdShow, then onAdTimeOver after SHOW_TIME_MS unless the label was clicked first.
 */
public class TTSplashAd {

    private static final long SHOW_TIME_MS = 3000;

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final int interactionType = TTAdConstant.INTERACTION_TYPE_LANDING_PAGE;
    private View splashView;
    private AdInteractionListener listener;
    private TTAppDownloadListener downloadListener;
    private boolean finished;

    private final Runnable timeOver = new Runnable() {
        @Override
        public void run() {
            if (finished) {
                return;
            }
            finished = true;
            if (listener != null) {
                listener.onAdTimeOver();
            }
        }
    };

    TTSplashAd(Context context) {
        this.context = context;
    }

    public View getSplashView() {
        if (splashView == null) {
            FrameLayout layout = new FrameLayout(context);
            layout.setBackgroundColor(Color.DKGRAY);
            layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAdClicked(v, interactionType);
                    }
                }
            });
            TextView skip = new TextView(context);
            skip.setText("跳过");
            skip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (finished) {
                        return;
                    }
                    finished = true;
                    handler.removeCallbacks(timeOver);
                    if (listener != null) {
                        listener.onAdSkip();
                    }
                }
            });
            layout.addView(skip, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.TOP | Gravity.END));
            splashView = layout;
        }
        return splashView;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
        final View view = getSplashView();
        // onAdShow comes right after the listener is set, whether or not the splash view was ever
        // added to a window; the SDK reports a show only once the ad is displayed.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TTSplashAd.this.listener != null) {
                    TTSplashAd.this.listener.onAdShow(view, interactionType);
                }
            }
        });
        handler.postDelayed(timeOver, SHOW_TIME_MS);
    }

    /**
     * The stub only stores this listener and never calls it, since its ad is always the
     * landing-page type; the SDK reports download progress here for ads that download an app.
     */
    public void setDownloadListener(TTAppDownloadListener listener) {
        this.downloadListener = listener;
    }
}
