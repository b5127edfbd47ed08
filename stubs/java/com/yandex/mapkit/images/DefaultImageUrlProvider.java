/*
 * Stand-in for Yandex MapKit (com.yandex.android:maps.mobile, not served by Maven Central; its
 * renderer is native). Only the members the app calls; a plain map model without drawing.
 */
package com.yandex.mapkit.images;

/** Image resources are addressed by their id as it is. */
public class DefaultImageUrlProvider implements ImageUrlProvider {
    @Override
    public String formatUrl(String descriptionId) {
        return descriptionId;
    }
}
