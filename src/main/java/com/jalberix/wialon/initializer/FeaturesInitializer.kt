package com.jalberix.wialon.initializer

import com.jalberix.wialon.domain.Features
import javax.inject.Inject

/**
 * Turns on every listed feature flag unconditionally, with no check of build configuration or
 * device capabilities.
 */
class FeaturesInitializer @Inject constructor() : Initializer {
    override fun initialize() {
        Features.showGeoFencesEditorLocal = true
        Features.showDashboardLocal = true
        Features.showYandexMap = true
        Features.googleServicesAvailable = true
        Features.ownGoogleServicesAvailable = true
        Features.showReportsLocal = true
        Features.notificationsTabEnabledLocal = true
        Features.sensorsAvailableLocal = true
        Features.locatorAvailable = true
        Features.showVideoLocal = true
        Features.videoBillingAvailableLocal = true
    }
}
