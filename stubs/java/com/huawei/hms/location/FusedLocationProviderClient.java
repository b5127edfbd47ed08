/*
 * Stand-in for the Huawei Mobile Services fused location client (com.huawei.hms:location) (not served by Maven Central). A host without Huawei
 * services: the members the app calls, no device behind them.
 */
package com.huawei.hms.location;

import android.content.Context;
import android.os.Looper;
import com.huawei.hmf.tasks.Task;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the registered callbacks; with no location hardware behind it, fixes come only through
 * {@link #deliver}.
 */
public class FusedLocationProviderClient {
    private final Context context;
    private final List<LocationCallback> callbacks = new ArrayList<>();

    public FusedLocationProviderClient(Context context) {
        this.context = context;
    }

    /**
     * Unlike the real client, which sends fixes on the given looper, this ignores request and
     * looper; callbacks run only from deliver, on its caller's thread.
     */
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        synchronized (callbacks) {
            if (!callbacks.contains(callback)) callbacks.add(callback);
        }
        return new Task<>(null, null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        synchronized (callbacks) {
            callbacks.remove(callback);
        }
        return new Task<>(null, null);
    }

    /** Hands a result to every registered callback. */
    public void deliver(LocationResult result) {
        List<LocationCallback> copy;
        synchronized (callbacks) {
            copy = new ArrayList<>(callbacks);
        }
        for (LocationCallback callback : copy) callback.onLocationResult(result);
    }
}
