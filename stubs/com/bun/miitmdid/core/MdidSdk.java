// Stand-in for the outside device identifier library (not its code), written so the project
// runs under Robolectric.
package com.bun.miitmdid.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.bun.miitmdid.supplier.IdSupplier;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * The ids are name-based UUIDs of a prefix plus the device's ANDROID_ID, so they stay the same
 * for one device.
 */
public class MdidSdk {

    private static final int RESULT_OK = 0;
    private static final int ERROR_NOT_INITIALIZED = 1;

    public MdidSdk() {
    }

    /**
     * Returns ERROR_NOT_INITIALIZED, with no callback, when JLibrary.InitEntry was not called.
     * Otherwise answers OnSupport(true, supplier) on the main looper and returns 0.
     */
    public int InitSdk(Context context, final IIdentifierListener listener) {
        if (!JLibrary.isReady()) {
            return ERROR_NOT_INITIALIZED;
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        final IdSupplier supplier = new DeviceIdSupplier(androidId == null ? "" : androidId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.OnSupport(true, supplier);
            }
        });
        return RESULT_OK;
    }

    private static class DeviceIdSupplier implements IdSupplier {

        private final String androidId;

        DeviceIdSupplier(String androidId) {
            this.androidId = androidId;
        }

        private String idFor(String prefix) {
            return UUID.nameUUIDFromBytes((prefix + androidId).getBytes(StandardCharsets.UTF_8)).toString();
        }

        @Override
        public String getOAID() {
            return idFor("oaid:");
        }

        @Override
        public String getVAID() {
            return idFor("vaid:");
        }

        @Override
        public String getAAID() {
            return idFor("aaid:");
        }

        @Override
        public void shutDown() {
        }
    }
}
