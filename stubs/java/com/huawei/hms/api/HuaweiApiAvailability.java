/*
 * Stand-in for the Huawei Mobile Services availability check (com.huawei.hms:base) (not served by Maven Central). A host without Huawei
 * services: the members the app calls, no device behind them.
 */
package com.huawei.hms.api;

import android.content.Context;

public class HuaweiApiAvailability {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;

    private static final HuaweiApiAvailability INSTANCE = new HuaweiApiAvailability();

    public static HuaweiApiAvailability getInstance() {
        return INSTANCE;
    }

    /**
     * What the check answers: this host has no Huawei services, unless a test runs the app as on a
     * device that has them (SUCCESS).
     */
    public static volatile int availability = SERVICE_MISSING;

    /**
     * Ignores the context; the real check inspects the services installed on the device.
     */
    public int isHuaweiMobileServicesAvailable(Context context) {
        return availability;
    }
}
