/*
 * Stand-in for the AppGallery Connect configuration (com.huawei.agconnect:agconnect-core) (not served by
 * Maven Central). It reads nothing from agconnect-services.json: there is none on this host, so every
 * key is absent (null).
 */
package com.huawei.agconnect.config;

import android.content.Context;

public class AGConnectServicesConfig {
    private AGConnectServicesConfig() {
    }

    /**
     * Ignores the context, which the real one reads its bundled configuration through.
     */
    public static AGConnectServicesConfig fromContext(Context context) {
        return new AGConnectServicesConfig();
    }

    public String getString(String path) {
        return null;
    }
}
