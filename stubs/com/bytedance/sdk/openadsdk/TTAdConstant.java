// Stand-in for the CSJ ad SDK (not the SDK's code), written for this project so it runs under Robolectric.
package com.bytedance.sdk.openadsdk;

/**
 * Constants the callers switch on. The values are this stand-in's own.
 */
public final class TTAdConstant {

    public static final int VERTICAL = 31;

    public static final int IMAGE_MODE_LARGE_IMG = 21;
    public static final int IMAGE_MODE_VIDEO = 22;

    public static final int INTERACTION_TYPE_BROWSER = 11;
    public static final int INTERACTION_TYPE_LANDING_PAGE = 12;
    public static final int INTERACTION_TYPE_DOWNLOAD = 13;
    public static final int INTERACTION_TYPE_DIAL = 14;

    private TTAdConstant() {
    }
}
