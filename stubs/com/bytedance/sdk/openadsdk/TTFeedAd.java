// Stand-in for the CSJ ad SDK (not the SDK's code), written for this project so it runs under Robolectric.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

/**
 * A feed ad with a large image. Its texts and image URLs are built from the slot's code id and
 * the ad's number; the URLs use the file scheme, so loading them makes no network request.
 */
public class TTFeedAd {

    private static final int STATE_IDLE = 0;
    private static final int STATE_ACTIVE = 1;
    private static final int STATE_PAUSED = 2;
    private static final int STATE_FINISHED = 3;
    private static final int STATE_INSTALLED = 4;

    private static final long TOTAL_BYTES = 1024L * 1024L;

    public interface AdInteractionListener {
        void onAdClicked(View view, TTFeedAd ad);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String title;
    private final String description;
    private final String fileName;
    private final TTImage icon;
    private final TTImage image;
    private final int interactionType;
    private final DownloadStatusController downloadStatusController;
    private TTAppDownloadListener downloadListener;
    private int downloadState = STATE_IDLE;

    TTFeedAd(AdSlot slot, int number, int interactionType) {
        String codeId = slot.getCodeId();
        this.title = "Ad " + number + " of " + codeId;
        this.description = "Feed ad " + number + " for slot " + codeId;
        this.fileName = codeId + "_" + number + ".apk";
        this.icon = new TTImage(slot.getImgAcceptedWidth(), slot.getImgAcceptedHeight(),
                "file:///ad/" + codeId + "/icon.png");
        this.image = new TTImage(slot.getImgAcceptedWidth(), slot.getImgAcceptedHeight(),
                "file:///ad/" + codeId + "/image" + number + ".png");
        this.interactionType = interactionType;
        this.downloadStatusController = interactionType == TTAdConstant.INTERACTION_TYPE_DOWNLOAD
                ? new DownloadStatusController(this) : null;
    }

    /**
     * Clicks on the click views and the creative views are reported to the listener, when there
     * is one.
     */
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews,
                                           List<View> creativeViews,
                                           final AdInteractionListener listener) {
        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onAdClicked(view, TTFeedAd.this);
                }
            }
        };
        for (View view : clickViews) {
            view.setOnClickListener(onClick);
        }
        for (View view : creativeViews) {
            view.setOnClickListener(onClick);
        }
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public TTImage getIcon() {
        return icon;
    }

    public int getImageMode() {
        return TTAdConstant.IMAGE_MODE_LARGE_IMG;
    }

    /**
     * Only video ads have a view of their own, and these ads are images.
     */
    public View getAdView() {
        return null;
    }

    public List<TTImage> getImageList() {
        return Collections.singletonList(image);
    }

    public int getInteractionType() {
        return interactionType;
    }

    /**
     * No download UI is shown here, so the activity is not needed.
     */
    public void setActivityForDownloadApp(Activity activity) {
    }

    /**
     * The current download state, idle at first, is posted to the new listener.
     */
    public void setDownloadListener(TTAppDownloadListener listener) {
        this.downloadListener = listener;
        report(listener, downloadState);
    }

    /**
     * Only download ads have a controller; the others return null.
     */
    public DownloadStatusController getDownloadStatusController() {
        return downloadStatusController;
    }

    void nextDownloadState() {
        if (downloadState < STATE_INSTALLED) {
            downloadState++;
        }
        report(downloadListener, downloadState);
    }

    private void report(final TTAppDownloadListener listener, final int state) {
        if (listener == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                switch (state) {
                    case STATE_IDLE:
                        listener.onIdle();
                        break;
                    case STATE_ACTIVE:
                        listener.onDownloadActive(TOTAL_BYTES, TOTAL_BYTES / 2, fileName, title);
                        break;
                    case STATE_PAUSED:
                        listener.onDownloadPaused(TOTAL_BYTES, TOTAL_BYTES / 2, fileName, title);
                        break;
                    case STATE_FINISHED:
                        listener.onDownloadFinished(TOTAL_BYTES, fileName, title);
                        break;
                    default:
                        listener.onInstalled(fileName, title);
                        break;
                }
            }
        });
    }
}
