/*
 * Stand-in for Yandex MapKit (com.yandex.android:maps.mobile, not served by Maven Central; its
 * renderer is native). Only the members the app calls; a plain map model without drawing.
 */
package com.yandex.mapkit.images;

/** Gives the URL of an image resource a layer's style refers to. */
public interface ImageUrlProvider {
    String formatUrl(String descriptionId);
}
