/*
 * Stand-in for the Huawei Mobile Services location callback (com.huawei.hms:location) (not served by Maven Central). A host without Huawei
 * services: the members the app calls, no device behind them.
 */
package com.huawei.hms.location;

public class LocationCallback {
    public void onLocationResult(LocationResult locationResult) {
    }
}
