/*
 * Mutable holder of days left and two flags for showing alerts.
 */
package com.jalberix.wialon.domain.entities

data class ExpirationInfo(
    var daysLeft: Int,
    var shouldShowAlert: Boolean,
    var shouldShowPopupAlert: Boolean
)
