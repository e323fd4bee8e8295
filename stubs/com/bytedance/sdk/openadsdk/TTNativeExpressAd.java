// Stand-in for the CSJ ad SDK (not the SDK's code), written for this project so it runs under Robolectric.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * An express ad. render() posts onRenderSuccess with a plain coloured view the size of the slot's
 * express size; clicking that view reports onAdClicked.
 */
public class TTNativeExpressAd {

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final AdSlot slot;
    private final int interactionType;
    private ExpressAdInteractionListener listener;
    private TTAppDownloadListener downloadListener;
    private View view;

    TTNativeExpressAd(Context context, AdSlot slot, int interactionType) {
        this.context = context;
        this.slot = slot;
        this.interactionType = interactionType;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void render() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Only onRenderSuccess is ever sent, so this stub never reports onAdShow or
                // onRenderFail, which the SDK calls when the ad is shown or fails to render.
                if (view == null) {
                    view = createView();
                }
                if (listener != null) {
                    listener.onRenderSuccess(view, slot.getExpressViewAcceptedWidth(),
                            slot.getExpressViewAcceptedHeight());
                }
            }
        });
    }

    public int getInteractionType() {
        return interactionType;
    }

    /**
     * The listener is kept but never called, unlike the SDK, which reports download progress for
     * download ads.
     */
    public void setDownloadListener(TTAppDownloadListener listener) {
        this.downloadListener = listener;
    }

    /**
     * Takes the view off its parent; an AdInteractionListener is told onAdDismiss.
     */
    public void destroy() {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (listener instanceof AdInteractionListener) {
            ((AdInteractionListener) listener).onAdDismiss();
        }
    }

    private View createView() {
        float density = context.getResources().getDisplayMetrics().density;
        FrameLayout layout = new FrameLayout(context);
        layout.setBackgroundColor(Color.LTGRAY);
        layout.setMinimumWidth((int) (slot.getExpressViewAcceptedWidth() * density));
        layout.setMinimumHeight((int) (slot.getExpressViewAcceptedHeight() * density));
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked(v, interactionType);
                }
            }
        });
        return layout;
    }
}
