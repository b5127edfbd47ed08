/*
 * Drives the app's root screen: it reacts to rate, survey, message and alert button presses,
 * starts one-off checks when a view attaches, and turns bus events into badge changes. Most work
 * goes through injected use cases whose execute callbacks return an either-style result; failures
 * are ignored and successes update the view through ifViewAttached. Badge state lives in
 * badgesToShow and is always pushed to the view as a whole by updateBadges, so showBadge and
 * hideBadge calls can come in any order. Push registration loops through checkPushes, which on a
 * missing token fetches one from Huawei or Firebase, stores it and calls checkPushes again.
 * attachView must run before onViewAttached, which reads the What's New flag and the timestamp
 * that gates the rate dialog.
 */
package com.jalberix.wialon.presentation.root

import android.content.Context
import android.text.TextUtils

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.jalberix.wialon.data.BuildConfigProperties
import com.jalberix.wialon.data.UrlSource
import com.jalberix.wialon.domain.Features
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.entities.AnalyticsEvent
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventSubscriber
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent
import com.jalberix.wialon.domain.interactor.CheckAccountExpiration
import com.jalberix.wialon.domain.interactor.CheckRateMeDialog
import com.jalberix.wialon.domain.interactor.CheckSurveyDialog
import com.jalberix.wialon.domain.interactor.CheckWhatsNew
import com.jalberix.wialon.domain.interactor.GetLaterCount
import com.jalberix.wialon.domain.interactor.GetSurveyLaterCount
import com.jalberix.wialon.domain.interactor.IfDeviceRootedSendAnalyticsEvent
import com.jalberix.wialon.domain.interactor.IsFirstStart
import com.jalberix.wialon.domain.interactor.ListenEvents
import com.jalberix.wialon.domain.interactor.LoadSettings
import com.jalberix.wialon.domain.interactor.NotificationsTabEnabled
import com.jalberix.wialon.domain.interactor.SetDateOfAccountExpirationAlertShown
import com.jalberix.wialon.domain.interactor.SetIsFirstStart
import com.jalberix.wialon.domain.interactor.SetNeverShowRateDialog
import com.jalberix.wialon.domain.interactor.SetNeverShowSurveyDialog
import com.jalberix.wialon.domain.interactor.SetRateLaterDate
import com.jalberix.wialon.domain.interactor.SetSurveyLaterDate
import com.jalberix.wialon.domain.interactor.feedbackinfo.GetFeedbackInfo
import com.jalberix.wialon.domain.interactor.localexpiration.GetLocalExpirationInfo
import com.jalberix.wialon.domain.interactor.localexpiration.GetWialonLocalExpiredDate
import com.jalberix.wialon.domain.interactor.menu.GetNavigationMenuItems
import com.jalberix.wialon.domain.interactor.migration.MigrateSettingsIfNeeded
import com.jalberix.wialon.domain.interactor.monitoring.UpdateSessionItems
import com.jalberix.wialon.domain.interactor.notifications.CheckPushes
import com.jalberix.wialon.domain.interactor.notifications.GetUnreadNotifications
import com.jalberix.wialon.domain.interactor.notifications.PushesCheckResult
import com.jalberix.wialon.domain.interactor.notifications.RegisterPushes
import com.jalberix.wialon.domain.interactor.notifications.UpdateFcmToken
import com.jalberix.wialon.domain.interactor.notifications.UpdateHuaweiPushToken
import com.jalberix.wialon.domain.interactor.notifications.UpdatePushes
import com.jalberix.wialon.domain.interactor.usermessages.GetUserMessages
import com.jalberix.wialon.domain.interactor.usermessages.SetMessageRead
import com.jalberix.wialon.firebase.FirestoreLogger
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter.ViewAction
import com.jalberix.wialon.presentation.AppNavigator
import com.jalberix.wialon.presentation.BaseMvpPresenter
import com.jalberix.wialon.presentation.IntentNavigator
import com.huawei.agconnect.config.AGConnectServicesConfig
import com.huawei.hms.aaid.HmsInstanceId
import com.huawei.hms.api.HuaweiApiAvailability
import com.huawei.hms.common.ApiException

import java.util.Locale

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Presenter for RootContract, built by injection; the subscriber goes to BaseMvpPresenter, which
 * supplies subscribe, setOnSessionRestored and the view-action form of ifViewAttached used below.
 */
class RootPresenter @Inject constructor(
    internal val context: Context,
    private val listenEvents: ListenEvents,
    private val isFirstStart: IsFirstStart,
    private val checkWhatsNew: CheckWhatsNew,
    private val checkRateMeDialog: CheckRateMeDialog,
    private val checkSurveyDialog: CheckSurveyDialog,
    private val setRateLaterDate: SetRateLaterDate,
    private val setAccountExpirationAlertShownDate: SetDateOfAccountExpirationAlertShown,
    private val setSurveyLaterDate: SetSurveyLaterDate,
    private val setNeverShowRateDialog: SetNeverShowRateDialog,
    private val setNeverShowSurveyDialog: SetNeverShowSurveyDialog,
    private val getFeedbackInfo: GetFeedbackInfo,
    private val getLaterCount: GetLaterCount,
    private val getSurveyLaterCount: GetSurveyLaterCount,
    internal val setIsFirstStart: SetIsFirstStart,
    subscriber: EventSubscriber,
    private val checkAccountExpiration: CheckAccountExpiration,
    private val loadSettings: LoadSettings,
    private val getUserMessages: GetUserMessages,
    internal val appNavigator: AppNavigator,
    private val intentNavigator: IntentNavigator,
    private val setMessageRead: SetMessageRead,
    private val checkPushes: CheckPushes,
    private val registerPushes: RegisterPushes,
    private val updatePushes: UpdatePushes,
    private val updateFcmToken: UpdateFcmToken,
    private val updateHuaweiPushToken: UpdateHuaweiPushToken,
    private val getWialonLocalExpiredDate: GetWialonLocalExpiredDate,
    private val getUnreadNotifications: GetUnreadNotifications,
    private val migrateSettingsIfNeeded: MigrateSettingsIfNeeded,
    private val getLocalExpirationInfo: GetLocalExpirationInfo,
    internal val analyticsPostEvent: AnalyticsPostEvent,
    private val ifDeviceRootedSendAnalyticsEvent: IfDeviceRootedSendAnalyticsEvent,
    private val getNavigationMenuItems: GetNavigationMenuItems,
    private var updateSessionItems: UpdateSessionItems,
    private val notificationsTabEnabled: NotificationsTabEnabled
) : BaseMvpPresenter<RootContract.ContractView>(subscriber), RootContract.Presenter {
    companion object {
        /**
         * Ten seconds in milliseconds; onAnyTabClicked compares it with the time since
         * onViewAttached.
         */
        const val RATE_DIALOG_WAIT_TIME_MILLIS = 10000
    }

    // Set in attachView from checkWhatsNew and cleared by onViewAttached once What's New has been
    // shown.
    private var shouldShowWhatNew = false
    // Lets the new-message alert appear at most once until CMS_MESSAGES_UPDATED_FROM_AVL_EVENTS
    // resets it; unread messages still update the badge each time.
    internal var wasMessageShown = false
    // A set, so showing the same badge twice has the same effect as showing it once, and hiding an
    // absent badge does nothing.
    private val badgesToShow = mutableSetOf<BadgeType>()

    // Starts at Long.MAX_VALUE, so before onViewAttached runs, now minus this is negative and the
    // rate dialog cannot pass its wait check.
    var viewAttachedTimeStamp: Long = Long.MAX_VALUE

    /** Runs [action] on the attached view (as its receiver); nothing when no view is attached. */
    private fun ifViewAttached(action: RootContract.ContractView.() -> Unit) =
        ifViewAttached(ViewAction<RootContract.ContractView> { it.action() })

    override fun detachView() {
        super.detachView()
        // After the parent detaches the view, event listening restarts with the same arguments as
        // startBackgroundAvailableEventsUpdate.
        listenEvents.params(true, 4 * 60 * 1000).execute()
    }

    override fun onNeedsWorkClicked() {
        // Posts the "no" answer to the like question before opening the feedback dialog; the
        // analytics result is not awaited.
        analyticsPostEvent.params(AnalyticsEvent("Rate", "Like", "no")).execute { }

        ifViewAttached { showFeedbackDialog() }
    }

    override fun onRateLaterClicked() {
        setRateLaterDate.execute { }
        // Reads the later counter and posts it as the event label; a failure skips the analytics
        // post.
        getLaterCount.execute {
            it.either({}, { count ->
                analyticsPostEvent.params(AnalyticsEvent("Rate", "Later", count.toString())).execute { }
            })
        }
    }

    override fun onRateClicked() {
        analyticsPostEvent.params(AnalyticsEvent("Rate", "Like", "yes")).execute { }

        ifViewAttached { showSystemRateDialog() }
        // Marks the rate dialog as never to show again, right after the system rate dialog is
        // requested.
        setNeverShowRateDialog.execute { }
    }

    override fun onNoThanksClicked() {
        setNeverShowRateDialog.execute { }
    }

    override fun onNeedsWorkSubmitted(text: String) {
        val analytics = FirebaseApp.getApps(context)
        // Feedback goes to Firestore only when at least one FirebaseApp has been initialised; the
        // rate dialog is marked never-show in either case.
        if (analytics.isNotEmpty()) {
            getFeedbackInfo.execute {
                it.either({}, { info -> FirestoreLogger.sendFeedback(text, info) })
            }
        }
        setNeverShowRateDialog.execute { }
    }

    override fun onAnyTabClicked() {
        // Both must hold: the use case allows the dialog and more than 10000 ms have passed since
        // onViewAttached. Example: attached at time T, a tab click at T+12000 gives 12000 > 10000
        // and shows the dialog; a click at T+8000 does not.
        if (checkRateMeDialog.shouldShowRateMeDialog() &&
            System.currentTimeMillis() - viewAttachedTimeStamp > RATE_DIALOG_WAIT_TIME_MILLIS
        ) { // Rate dialog
            ifViewAttached { showRateMeDialog() }
            // Returning here keeps the survey check from running on the same click that showed the
            // rate dialog.
            return
        }
        val lang = Locale.getDefault().language
        val isAnalyticsAvailable = FirebaseApp.getApps(context).isNotEmpty()
        if (false &&
            checkSurveyDialog.shouldShowSurveyDialog() &&
            lang == Locale.ENGLISH.language && isAnalyticsAvailable
        ) {
            ifViewAttached { showSurveyDialog() }
        }
    }

    override fun onSurveyOkClicked(url: String) {
        // Opens the survey link first, then marks the survey never-show and records the "yes"
        // answer.
        intentNavigator.openUrl(url)
        setNeverShowSurveyDialog.execute { }
        analyticsPostEvent.params(AnalyticsEvent("Survey1", "take_a_survey", "yes")).execute { }
    }

    override fun onSurveyLaterClicked() {
        setSurveyLaterDate.execute { }
        getSurveyLaterCount.execute {
            // The label joins "later_" and the counter, so a count of 2 gives "later_2"; a failed
            // count read posts nothing.
            it.either({}, { count ->
                analyticsPostEvent.params(AnalyticsEvent("Survey1", "take_a_survey", "later_$count")).execute { }
            })
        }
    }

    override fun onSurveyNoClicked() {
        setNeverShowSurveyDialog.execute { }
        analyticsPostEvent.params(AnalyticsEvent("Survey1", "take_a_survey", "no")).execute { }
    }

    override fun attachView(view: RootContract.ContractView) {
        super.attachView(view)
        // Migration result is ignored on both branches.
        migrateSettingsIfNeeded.execute {
            it.either({}, {})
        }

        // Evaluated on each attach; onViewAttached acts on it and clears it.
        shouldShowWhatNew = checkWhatsNew.shouldShowWhatsNew()

        subscribe(Event.ALL_NOTIFICATIONS_READ) { ifViewAttached { hideBadge(BadgeType.NOTIFICATIONS) } }
        subscribe(Event.NEW_NOTIFICATION_MESSAGE_RECEIVED) { ifViewAttached { showBadge(BadgeType.NOTIFICATIONS) } }
        subscribe(Event.REPORT_READY) { ifViewAttached { showBadge(BadgeType.REPORTS) } }
        subscribe(Event.REPORT_SHOWN) { ifViewAttached { hideBadge(BadgeType.REPORTS) } }
        // Every CMS update rechecks messages, but wasMessageShown keeps the alert from repeating;
        // only the AVL-events variant below resets that flag first.
        subscribe(Event.CMS_MESSAGES_UPDATED) { checkMessages() }
        subscribe(Event.CMS_MESSAGES_REMOVED) { checkRemovedMessages() }
        subscribe(Event.CMS_MESSAGES_UPDATED_FROM_AVL_EVENTS) { wasMessageShown = false; checkMessages() }
        subscribe(Event.HIDE_ACCOUNT_EXPIRATION_BADGE) { ifViewAttached { hideBadge(BadgeType.EXPIRATION) } }
        // The expiration badge is shown only after settings load successfully.
        subscribe(Event.SHOW_ACCOUNT_EXPIRATION_BADGE) { loadSettings.execute { it.either({}, { ifViewAttached { showBadge(BadgeType.EXPIRATION) } }) } }
        // Navigation runs only while a view is attached; with no view the expiry event is dropped.
        subscribe(Event.SESSION_EXPIRED) { ifViewAttached { appNavigator.goToAccountsListActiveLogin() } }
        subscribe(Event.MENU_UPDATED) { ifViewAttached { getBottomMenus() } }
        checkAccountExpiration.params(true).execute {
            it.either({}, { info ->
                // No info means the account is not close to its expiry.
                if (info != null) ifViewAttached {
                    showBadge(BadgeType.EXPIRATION)
                    if (info.shouldShowPopupAlert) showAccountExpirationAlert(info.daysLeft)
                }
            })
        }
        // Sends the device model string to the rooted-device check.
        ifDeviceRootedSendAnalyticsEvent.params(android.os.Build.MODEL).execute { }
        // Starts the one-off checks for messages, notifications, units, local expiry and first
        // start; each runs asynchronously and updates the view through its own callback.
        checkMessages()
        checkUnreadNotifications()
        loadUnits()
        checkLocalExpiration()
        checkNotificationsDialog()
    }

    /**
     * Local-server expiry notice ("expires soon"): the use case answers at most once a day, and only
     * when the server has an expiry date; the alert shows that date ("day month year").
     */
    private fun checkLocalExpiration() {
        getWialonLocalExpiredDate.execute {
            // The first component of the result is ignored; the date string is handed to
            // showLocalExpiredAlert on the view.
            it.either({}) { (_, date) -> ifViewAttached { showLocalExpiredAlert(date) } }
        }
    }

    override fun onViewAttached() {
        // Starts the rate dialog delay used in onAnyTabClicked.
        viewAttachedTimeStamp = System.currentTimeMillis()
        if (shouldShowWhatNew) {
            appNavigator.showWhatsNew()
            // Cleared so a later onViewAttached without a new attachView does not show What's New
            // again.
            shouldShowWhatNew = false
        }
        // The bottom menu is reloaded each time the view is attached, and again on MENU_UPDATED.
        getBottomMenus()
    }

    override fun onAlertMessageOkClicked(messageId: Int) {
        // Rechecks messages only once the read mark succeeds, so the badge reflects the new read
        // state.
        setMessageRead.params(messageId).execute {
            it.either({}, { checkMessages() })
        }
    }

    override fun onAccountExpirationAlertMessageOkClicked() {
        // Records that the expiration alert was shown; no callback is passed.
        setAccountExpirationAlertShownDate.execute()
    }

    override fun showLocalExpiredAlert(message: String) {
        getLocalExpirationInfo.execute {
            it.either({}) { info ->
                val analytics = FirebaseApp.getApps(context)
                if (analytics.isNotEmpty()) {
                    FirestoreLogger.createCollection(
                        UrlSource.mainApiUrl.replace("http://", "").replace("https://", ""),
                        info,
                        BuildConfigProperties.ajaxVersion,
                        BuildConfigProperties.localVersion,
                        true
                    )
                }
            }
        }
        // The analytics event uses the full API URL, scheme included, and is posted whether or not
        // the Firestore record is written.
        analyticsPostEvent.params(
            AnalyticsEvent(
                "Local_alert", "server_name", UrlSource.mainApiUrl)
        )
            .execute { }
        // The alert is shown at once and does not wait for either of the calls above.
        appNavigator.showLocalExpiredAlert(message)
    }

    private fun loadUnits() {
        // Registers itself as the session-restored callback, so each restore reruns this method
        // and updates the session items again.
        setOnSessionRestored { loadUnits() }
        updateSessionItems.execute { }
    }

    private fun getBottomMenus() {
        getNavigationMenuItems.execute {
            // Menu items reach the view only on success and while a view is attached.
            it.either({}, { menuItems -> ifViewAttached { showBottomMenu(menuItems) } })
        }
    }

    internal fun checkNotificationsDialog() {
        isFirstStart.execute {
            // When the use case reports a first start, setIsFirstStart is called; otherwise
            // nothing happens.
            it.either({}, { isFirst ->
                if (isFirst) {
                    setIsFirstStart.execute { }
                }
            })
        }
    }

    override fun onReportsTabClicked() {
        // Calls the presenter's own hideBadge, which updates badgesToShow and the view, not the
        // view method directly.
        hideBadge(BadgeType.REPORTS)
    }

    override fun onShowAllClicked(messageId: Int) {
        // The messages screen opens at once; the read mark and the message recheck finish later.
        setMessageRead.params(messageId).execute {
            it.either({}, { checkMessages() })
        }
        appNavigator.showInfoMessages()
    }

    private fun checkRemovedMessages() {
        getUserMessages.params(false).execute {
            it.either({}) { messages ->
                val unreadMessages = messages.filter { x -> x.isRead == false }

                // This path only hides the CMS badge when no unread message is left; showing it
                // stays with checkMessages.
                if (messages.isEmpty() || unreadMessages.isEmpty())
                    ifViewAttached { hideBadge(BadgeType.CMS_MESSAGES) }
            }
        }
    }

    override fun checkPushes(currentAppName: String, currentAppId: String, currentDevice: String) {
        checkPushes.params(currentAppName, currentAppId, currentDevice).execute {
            // On failure only PushTokenNotAvailable triggers a token fetch, which stores the token
            // and returns here; other failures are ignored.
            it.either(
                { error ->
                    if (error is Failure.PushTokenNotAvailable) {
                        updateToken(currentAppName, currentAppId, currentDevice)
                    }
                },
                { result ->
                    ifViewAttached {
                        when (result) {
                            is PushesCheckResult.HaveValidSubscription -> {
                                // ok
                            }
                            is PushesCheckResult.HaveSubscriptionWithAnotherToken -> requestAvoidDuplication()
                            is PushesCheckResult.NoSubscription -> registerPushes(
                                currentAppName,
                                currentAppId,
                                currentDevice
                            )
                        }
                    }
                }
            )
        }
    }
    private suspend fun getHuaweiToken(
        currentAppName: String,
        currentAppId: String,
        currentDevice: String
    ) {
        // The token request runs on the IO dispatcher; the app id comes from the Huawei config
        // entry client/app_id.
        withContext(Dispatchers.IO) {
            try {
                val appId = AGConnectServicesConfig.fromContext(context)
                    .getString("client/app_id")
                val pushToken = "HCM"
                val token = HmsInstanceId.getInstance(context).getToken(appId, pushToken)
                android.util.Log.i("RootController", "get token:$token")
                // An empty or null token is not stored, so no new push check follows; an
                // ApiException is only logged.
                if (!TextUtils.isEmpty(token)) {
                    // Called from the IO dispatcher, so checkPushes is started from that context.
                    updateHuaweiPushToken(token, currentAppName, currentAppId, currentDevice)
                }
            } catch (e: ApiException) {
                android.util.Log.e("RootController", "get token failed, $e")
            }
        }
    }

    internal fun updateToken(currentAppName: String, currentAppId: String, currentDevice: String) {
        // Huawei is used only when HMS is available and Google Play services are not. Example: a
        // device with both services takes the Firebase branch; one with only HMS takes the Huawei
        // branch.
        if (HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(context) == com.huawei.hms.api.ConnectionResult.SUCCESS &&
            GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) != ConnectionResult.SUCCESS
        )
            GlobalScope.launch {
                getHuaweiToken(currentAppName, currentAppId, currentDevice)
            }
        else
            FirebaseMessaging.getInstance().token.addOnSuccessListener {
                if (it != null) {
                    updateFcmToken.setToken(it)
                    checkPushes(currentAppName, currentAppId, currentDevice)
                }
            }
    }

    override fun updateHuaweiPushToken(
        token: String,
        currentAppName: String,
        currentAppId: String,
        currentDevice: String
    ) {
        // Stores the token, then reruns the push check, which may now register or confirm the
        // subscription.
        updateHuaweiPushToken.setToken(token)
        checkPushes(currentAppName, currentAppId, currentDevice)
    }

    override fun registerPushes(currentAppName: String, currentAppId: String, currentDevice: String) {
        // Fires the registration with no result callback.
        registerPushes.params(currentAppName, currentAppId, currentDevice).execute()
    }

    override fun updatePushes(currentAppName: String, currentAppId: String, currentDevice: String) {
        updatePushes.params(currentAppName, currentAppId, currentDevice).execute()
    }

    private fun checkUnreadNotifications() {
        getUnreadNotifications.params(1).execute {
            it.either({}, { notifications ->
                if ((notifications as List<*>).isNotEmpty())
                    ifViewAttached { showBadge(BadgeType.NOTIFICATIONS) }
            })
        }
    }

    internal fun checkMessages() {
        getUserMessages.params(false).execute {
            it.either({}) { messages ->
                val unreadMessages = messages.filter { x -> x.isRead == false }

                // The badge is shown on each call that finds unread messages, but the alert only
                // while wasMessageShown is false. Example: three unread messages show the
                // multiple-messages alert with the first one; exactly one shows the single-message
                // alert.
                if (unreadMessages.isNotEmpty())
                    ifViewAttached {
                        showBadge(BadgeType.CMS_MESSAGES)
                        if (!wasMessageShown) {
                            if (unreadMessages.size > 1) {
                                showMultipleNewMessagesAlert(unreadMessages.first())
                            } else {
                                showSingleNewMessageAlert(unreadMessages.first())
                            }
                            wasMessageShown = true
                        }
                    }
                else
                    ifViewAttached {
                        hideBadge(BadgeType.CMS_MESSAGES)
                    }
            }
        }
    }

    // Adding the badge and then recomputing all badges keeps the view in step with the whole set.
    internal fun showBadge(badgeType: BadgeType) {
        badgesToShow.add(badgeType)
        updateBadges()
    }

    internal fun hideBadge(badgeType: BadgeType) {
        badgesToShow.remove(badgeType)
        updateBadges()
    }

    private fun updateBadges() {
        // The settings badge combines two sources: it shows when either CMS messages or account
        // expiration is in the set.
        val isCmsVisible = badgesToShow.contains(BadgeType.CMS_MESSAGES)
        val isAccountExpirationVisible = badgesToShow.contains(BadgeType.EXPIRATION)
        // Notification and report badges also need their Features flag. Example: a set of
        // EXPIRATION and REPORTS with isShowReports false shows the settings badge and hides the
        // notifications and reports badges.
        val isNotificationsVisible =
            Features.isNotificationsAvailable() && badgesToShow.contains(BadgeType.NOTIFICATIONS)
        val isReportsVisible =
            badgesToShow.contains(BadgeType.REPORTS) && Features.isShowReports()

        // Each badge is set explicitly to shown or hidden, so one call fixes any earlier view
        // state.
        ifViewAttached {
            if (isCmsVisible || isAccountExpirationVisible) showSettingsBadge()
            else hideSettingsBadge()

            if (isNotificationsVisible) showNotificationsBadge()
            else hideNotificationsBadge()

            if (isReportsVisible) showReportsBadge()
            else hideReportsBadge()
        }
    }

    override fun startBackgroundAvailableEventsUpdate() {
        // Same arguments as in detachView; startRegularAvailableEventsUpdate passes only the first
        // one.
        listenEvents.params(true, 4 * 60 * 1000).execute()
    }

    override fun startRegularAvailableEventsUpdate() {
        listenEvents.params(true).execute()
    }

    override fun postMenuScrollAnalytic(isFromArrow: Boolean) {
        // The label says how the menu was scrolled: "arrows" when isFromArrow is true, "swipe"
        // otherwise.
        analyticsPostEvent.params(AnalyticsEvent("bottom_menu",
            "mechanics",
            if (isFromArrow) "arrows" else "swipe"))
            .execute { }
    }
}
