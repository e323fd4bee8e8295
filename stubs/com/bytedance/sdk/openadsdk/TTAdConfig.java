// Stand-in for the CSJ ad SDK (not the SDK's code), written for this project so it runs under Robolectric.
package com.bytedance.sdk.openadsdk;

/**
 * The app's settings passed to TTAdSdk.init.
 */
public class TTAdConfig {

    private final String appId;
    private final String appName;

    private TTAdConfig(String appId, String appName) {
        this.appId = appId;
        this.appName = appName;
    }

    public static class Builder {

        private String appId;
        private String appName;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            this.appName = appName;
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig(appId, appName);
        }
    }
}
