/*
 * Stand-in for the Huawei Mobile Services result codes (com.huawei.hms:base) (not served by Maven Central):
 * the code the app compares the availability check with.
 */
package com.huawei.hms.api;

public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
}
