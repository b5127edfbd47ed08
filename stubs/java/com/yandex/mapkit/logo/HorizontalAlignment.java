/*
 * Stand-in for Yandex MapKit (com.yandex.android:maps.mobile, not served by Maven Central; its
 * renderer is native). Only the members the app calls; a plain map model without drawing.
 */
package com.yandex.mapkit.logo;

public enum HorizontalAlignment { LEFT, CENTER, RIGHT }
