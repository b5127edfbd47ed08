/*
 * Immutable value that bundles one user's session data with map, display, alert and notification
 * preferences. Being a data class, it compares by value, and one preference is changed by calling
 * copy(...), which gives a new Settings.
 */
package com.jalberix.wialon.domain.entities

/**
 * currentMapLayer, ringtoneId and blockScreenMode are plain Ints, and nothing here checks their
 * range.
 */
data class Settings(
        val userId: Long,
        val sessionId: String,
        val currentMapLayer: Int,
        val isClustering: Boolean,
        val isClusteringAlreadyChangedAutomatically: Boolean,
        val isUseIcon: Boolean,
        val isUseUnitName: Boolean,
        val isUseGeofencesInsteadAddress: Boolean,
        val isShowGeofences: Boolean,
        val isShowZoomButton: Boolean,
        val isUseGoogleTraffic: Boolean,
        val isExpirationAlertFull: Boolean,
        val ringtoneId: Int,
        val blockScreenMode: Int,
        val isShowNotificationEventsInHistory: Boolean,
        val baseUrl: String,
        val isUseDriverName: Boolean,
        val isUseUnitTrace: Boolean
)
