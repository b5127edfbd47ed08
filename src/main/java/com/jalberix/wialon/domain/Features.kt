package com.jalberix.wialon.domain

/**
 *
 * Stores commonly used application features
 *
 * Generally, the application has three sets of flags describing features:
 * 1. Remote - which are obtained from the server
 * 2. Network services - which represent the availability of the Google/Yandex service
 * 3. Local
 *
 * A feature is available only when both its local and remote flags are set.
 *
 */
object Features {
    // region FLags for Local
    // -----------------------------------------
    var isOwnGoogleServicesAvailable = false
    var isGoogleServicesAvailable = false
    var isShowYandexMap = false
    var isShowReportsLocal = false

    /**
     * Used to display the Notifications tab
     *
     */
    var isNotificationsTabEnabledLocal = false

    var isShowDashboardLocal = false
    var isShowVideoLocal = false
    var isVideoBillingAvailableLocal = false

    var isShowGeoFencesEditorLocal = false

    var isSensorsAvailableLocal = false

    var isLocatorAvailable = false
    var isNewGoogleMapRendererAvailable = false
    // endregion

    // region Remote Flags

    var isShowGeoFencesEditorRemote = true
    var isShowDashboardRemote = true
    var isShowVideoRemote = true
    var isVideoBillingAvailableRemote = true
    var isGoogleServicesAvailableRemote = true
    var isOwnGoogleServicesAvailableRemote = true
    var isShowYandexMapRemote = true
    var isShowReportsRemote = true

    /**
     * General flag responsible for the possibility of receiving any type of notifications;
     * if it is set to true, the speed, geo-fence and event flags are treated as enabled
     */
    var isGeneralNotificationsEnabledRemote = true

    /**
     * Unlike most remote flags, the notification action and trigger flags start false, so without
     * server values a feature using them stays off unless the general flag is on.
     */
    var isNotificationsActionMobileAppEnabledRemote = false

    /**
     * Flag responsible for the availability of the trigger on parameters in messages
     *
     */
    var isNotificationsTriggerParamsInMsgEnabledRemote = false

    /**
     * Flag responsible for the availability of the ability to create a trigger for alarms
     */
    var isNotificationsTriggerAlarmEnabledRemote = false

    /**
     * This flag is responsible for the possibility at all of receiving mobile notifications.
     *
     * When the general flag is off, the mobile app action must also be enabled.
     */
    private var isMobileNotificationsEnabledRemote = true

    /**
     * Flag responsible for the ability to set the trigger for speed monitoring.
     *
     */
    private var isNotificationsTriggerSpeedEnabledRemote = false

    /**
     * Flag responsible for the ability to set a trigger for object entering/leaving the geo-fence.
     */
    private var isNotificationsTriggerGeoFenceEnabledRemote = false

    /**
     * Determines availability on the server of the event notification action.
     */
    private var isNotificationsActionEventEnabledRemote = false

    var isSensorsAvailableRemote = true
    var isLocatorAvailableRemote = true
    // endregion

    // region Functional Flags
    /* Flags are based on Local/Remote and Mobile Network Services flags */
    fun ifShowGeoFencesEditor(job: () -> Unit) {
        if (isShowGeoFencesEditor()) {
            job.invoke()
        }
    }

    fun isShowGeoFencesEditor(): Boolean =
        isShowGeoFencesEditorLocal && isShowGeoFencesEditorRemote

    fun ifShowDashboard(job: () -> Unit) {
        if (isShowDashboard()) {
            job.invoke()
        }
    }

    fun isShowDashboard(): Boolean = isShowDashboardLocal && isShowDashboardRemote

    fun ifShowVideo(job: () -> Unit) {
        if (isShowVideo()) {
            job.invoke()
        }
    }

    fun isShowVideo(): Boolean = isShowVideoRemote && isShowVideoLocal

    fun ifVideoBillingAvailable(job: () -> Unit) {
        if (isVideoBillingAvailable()) {
            job.invoke()
        }
    }

    fun isVideoBillingAvailable(): Boolean =
        (isVideoBillingAvailableLocal && isVideoBillingAvailableRemote)

    /**
     * The local and remote flags are both required; either one false turns the feature off.
     */
    fun isGoogleServices(): Boolean = isGoogleServicesAvailable && isGoogleServicesAvailableRemote

    fun ifGoogleServicesAvailable(job: () -> Unit) {
        if (isGoogleServices()) {
            job.invoke()
        }
    }

    fun isOwnGoogleServices(): Boolean =
        isOwnGoogleServicesAvailable && isOwnGoogleServicesAvailableRemote

    fun ifOwnGoogleServicesAvailable(job: () -> Unit) {
        if (isOwnGoogleServices()) {
            job.invoke()
        }
    }

    /**
     * The local flag here is isShowYandexMap, not a name ending in Local.
     */
    fun ifShowYandexMap(job: () -> Unit) {
        if (isNeedShowYandexMap()) {
            job.invoke()
        }
    }

    fun isNeedShowYandexMap(): Boolean =
        isShowYandexMap && isShowYandexMapRemote

    fun ifShowReports(job: () -> Unit) {
        if (isShowReports()) {
            job.invoke()
        }
    }

    fun isShowReports(): Boolean = isShowReportsLocal && isShowReportsRemote

    /**
     * The stored value is private so that reads go through isMobileNotificationsEnabledRemote(),
     * which also applies the general and mobile app action flags.
     */
    fun setMobileNotificationsEnabledRemote(flag: Boolean) {
        isMobileNotificationsEnabledRemote = flag
    }

    /**
     * When the general flag is on, only the stored mobile flag counts; when it is off, the mobile
     * app action must also be on. Example: general false, action false, mobile true gives false.
     */
    fun isMobileNotificationsEnabledRemote(): Boolean =
        when(isGeneralNotificationsEnabledRemote) {
            true -> {
                isMobileNotificationsEnabledRemote
            }

            false -> {
                isNotificationsActionMobileAppEnabledRemote && isMobileNotificationsEnabledRemote
            }
        }

    fun setNotificationsTriggerSpeedEnabledRemote(flag: Boolean) {
        isNotificationsTriggerSpeedEnabledRemote = flag
    }
    /**
     * The general flag overrides the stored speed flag, so with general true this returns true
     * even after setNotificationsTriggerSpeedEnabledRemote(false).
     */
    fun isNotificationsTriggerSpeedEnabledRemote(): Boolean =
        isGeneralNotificationsEnabledRemote ||
            isNotificationsTriggerSpeedEnabledRemote

    fun setNotificationsTriggerGeoFenceEnabledRemote(flag: Boolean) {
        isNotificationsTriggerGeoFenceEnabledRemote = flag
    }

    /**
     * Same override as the speed trigger: the general flag alone makes the geo-fence trigger
     * available.
     */
    fun isNotificationsTriggerGeoFenceEnabledRemote(): Boolean =
        isGeneralNotificationsEnabledRemote ||
            isNotificationsTriggerGeoFenceEnabledRemote

    fun setNotificationsActionEventEnabledRemote(flag: Boolean) {
        isNotificationsActionEventEnabledRemote = flag
    }

    /**
     * The general flag alone makes the event action available, whatever was last set here.
     */
    fun isNotificationsActionEventEnabledRemote(): Boolean =
        isGeneralNotificationsEnabledRemote ||
            isNotificationsActionEventEnabledRemote

    /**
     * Needs the local tab flag, mobile delivery, and at least one usable trigger. The trigger
     * group is true whenever the general flag is on, so it only narrows the result when general is
     * off.
     */
    fun isNotificationsAvailable(): Boolean =
        isNotificationsTabEnabledLocal &&
            isMobileNotificationsEnabledRemote() && ((
            isGeneralNotificationsEnabledRemote ||
                isNotificationsTriggerSpeedEnabledRemote() ||
                isNotificationsTriggerGeoFenceEnabledRemote() ||
                isNotificationsTriggerParamsInMsgEnabledRemote ||
                isNotificationsTriggerAlarmEnabledRemote
            ))

    /**
     * Same check as isNotificationsAvailable without the local tab flag, so it can be true while
     * the Notifications tab stays hidden.
     */
    fun isNotificationsServicesAvailable(): Boolean =
        isMobileNotificationsEnabledRemote() &&
            ((isGeneralNotificationsEnabledRemote ||
                isNotificationsTriggerSpeedEnabledRemote() ||
                    isNotificationsTriggerGeoFenceEnabledRemote() ||
                        isNotificationsTriggerParamsInMsgEnabledRemote ||
                            isNotificationsTriggerAlarmEnabledRemote
                ))

    fun ifSensorsAvailable(job: () -> Unit) {
        if (isSensorsAvailable()) {
            job.invoke()
        }
    }

    fun isSensorsAvailable(): Boolean = isSensorsAvailableLocal && isSensorsAvailableRemote

    fun ifLocatorAvailable(job: () -> Unit) {
        if (isNeedToShowLocator()) {
            job.invoke()
        }
    }

    /**
     * The local flag here is isLocatorAvailable, which has no Local suffix.
     */
    fun isNeedToShowLocator(): Boolean = isLocatorAvailable && isLocatorAvailableRemote

    // endregion
}
