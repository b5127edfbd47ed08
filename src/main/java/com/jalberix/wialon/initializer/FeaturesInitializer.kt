/*
 * Turns on a fixed set of feature switches in the shared Features object. All eleven assignments
 * set true, and none of them is conditional.
 */
package com.jalberix.wialon.initializer

import com.jalberix.wialon.domain.Features
import javax.inject.Inject

class FeaturesInitializer @Inject constructor() : Initializer {
    override fun initialize() {
        // Each flag is overwritten unconditionally, so any earlier value is discarded.
        Features.isShowGeoFencesEditorLocal = true
        Features.isShowDashboardLocal = true
        Features.isShowYandexMap = true
        Features.isGoogleServicesAvailable = true
        Features.isOwnGoogleServicesAvailable = true
        Features.isShowReportsLocal = true
        Features.isNotificationsTabEnabledLocal = true
        Features.isSensorsAvailableLocal = true
        Features.isLocatorAvailable = true
        Features.isShowVideoLocal = true
        Features.isVideoBillingAvailableLocal = true
    }
}
