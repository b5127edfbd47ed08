/*
 * Records which services and notification features a user may use, with one Boolean flag per
 * feature.
 */
package com.jalberix.wialon.data.model

/**
 * Every flag defaults to false, so a no-argument instance, which UserData creates when none is
 * supplied, grants nothing until its flags are set.
 */
class UserServicesData(

    var isGoogleServicesAvailable: Boolean = false,
    var isOwnGoogleServicesAvailable: Boolean = false,
    var isYandexServicesAvailable: Boolean = false,
    var isMessagesAvailable: Boolean = false,
    var isLocatorAvailable: Boolean = false,

    var isVideoAvailable: Boolean = false,
    var isVideoBillingAvailable: Boolean = false,

    var isDashboardAvailable: Boolean = false,
    var isReportsAvailable: Boolean = false,
    var isGeoFencesAvailable: Boolean = false,
    var isNotificationsAvailable: Boolean = false,

    var isNotificationsActionEvent: Boolean = false,
    var isNotificationsActionMobileApp: Boolean = false,

    var isNotificationsTriggerGeoFence: Boolean = false,
    var isNotificationsTriggerAlarm: Boolean = false,
    var isNotificationsTriggerParamsInMsg: Boolean = false,
    var isNotificationsTriggerSpeed: Boolean = false,

    var isPushAvailable: Boolean = false,

    var isSensorsAvailable: Boolean = false
)
