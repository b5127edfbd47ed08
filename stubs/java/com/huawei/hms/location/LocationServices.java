/*
 * Stand-in for the Huawei Mobile Services location services entry point (com.huawei.hms:location) (not served by Maven Central). A host without Huawei
 * services: the members the app calls, no device behind them.
 */
package com.huawei.hms.location;

import android.content.Context;
import java.util.Map;
import java.util.WeakHashMap;

/** One location client per app, as the device has one location service: a test reaches the app's client to hand it fixes. */
public class LocationServices {
    private static final Map<Context, FusedLocationProviderClient> clients = new WeakHashMap<>();

    public static synchronized FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        FusedLocationProviderClient client = clients.get(app);
        if (client == null) {
            client = new FusedLocationProviderClient(app);
            clients.put(app, client);
        }
        return client;
    }
}
