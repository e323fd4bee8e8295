// Stand-in for the outside ad SDK's native express ad view (not its code), written so the
// project runs under Robolectric.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class NativeExpressADView extends FrameLayout {

    public Map<String, Object> ext = new HashMap<>();

    private final NativeExpressAD.NativeExpressADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean destroyed;

    NativeExpressADView(Context context, ADSize adSize, String posId, int number,
                        NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
        ext.put("clickUrl", "stub://ad/" + posId + "/" + number);

        if (adSize != null && adSize.getWidth() > 0) {
            float density = context.getResources().getDisplayMetrics().density;
            setMinimumWidth((int) (adSize.getWidth() * density));
        }

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NativeExpressADView.this.listener.onADClicked(NativeExpressADView.this);
            }
        });

        TextView close = new TextView(context);
        close.setText("关闭");
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NativeExpressADView.this.listener.onADClosed(NativeExpressADView.this);
            }
        });
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END));
    }

    /**
     * Answers on the main looper with onRenderSuccess, or onRenderFail once destroyed.
     */
    public void render() {
        // Only a close label is drawn, and no ad content is loaded; the render always succeeds
        // unless destroy was called before the posted task runs.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    listener.onRenderFail(NativeExpressADView.this);
                } else {
                    listener.onRenderSuccess(NativeExpressADView.this);
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }
}
