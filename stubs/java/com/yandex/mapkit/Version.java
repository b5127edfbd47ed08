/*
 * Stand-in for Yandex MapKit (com.yandex.android:maps.mobile, not served by Maven Central; its
 * renderer is native). Only the members the app calls; a plain map model without drawing.
 */
package com.yandex.mapkit;

/** The version of a tile layer's data. */
public class Version {
    private final String str;

    public Version(String str) {
        this.str = str;
    }

    public String getStr() { return str; }
}
