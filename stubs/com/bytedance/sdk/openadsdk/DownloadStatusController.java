// Stand-in for the CSJ ad SDK (not the SDK's code), written for this project so it runs under Robolectric.
package com.bytedance.sdk.openadsdk;

/**
 * Steps a download feed ad through its download states, one step a call.
 */
public class DownloadStatusController {

    private final TTFeedAd ad;

    DownloadStatusController(TTFeedAd ad) {
        this.ad = ad;
    }

    /**
     * Moves on to the next state: active (half way), paused, finished, installed, then stays
     * installed. The new state is posted to the ad's download listener.
     */
    public void changeDownloadStatus() {
        ad.nextDownloadState();
    }
}
