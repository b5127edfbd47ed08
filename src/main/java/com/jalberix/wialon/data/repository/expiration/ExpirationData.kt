package com.jalberix.wialon.data.repository.expiration

/**
 * Account expiration settings as the server gives them: the settings flags, the days left and the
 * number of days before the end from which the user is warned; the two switches tell whether the
 * badge and the pop-up alert are to be shown.
 */
data class ExpirationData(
    val flags: Int,
    val daysCounter: Int,
    val minDaysCounter: Int,
    var shouldShowAlert: Boolean,
    var shouldShowPopupAlert: Boolean
)
