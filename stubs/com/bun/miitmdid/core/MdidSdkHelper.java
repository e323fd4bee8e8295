// Stand-in for the outside device identifier library's helper (not its code), written so the
// project runs under Robolectric.
package com.bun.miitmdid.core;

import android.content.Context;

public class MdidSdkHelper {

    public static int InitSdk(Context context, boolean logOn, IIdentifierListener listener) {
        return new MdidSdk().InitSdk(context, listener);
    }
}
