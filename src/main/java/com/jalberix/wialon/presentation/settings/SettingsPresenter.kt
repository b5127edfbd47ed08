/*
 * Drives the settings screen: attaching a view loads the user, the stored settings, the user
 * messages and the account expiration, then keeps them current through event subscriptions, and
 * detaching saves the settings. Each setter writes one settings field through ApplyAppSettings.
 * Push state is handled by running CheckPushes and then toggling the switch, registering or
 * unregistering according to the result. When the check fails for lack of a push token,
 * updateToken fetches a token from Firebase or HMS, stores it in the matching interactor and
 * reruns the same check. Two badge flags shared by the message callbacks decide whether the
 * settings badge may be hidden.
 */
package com.jalberix.wialon.presentation.settings

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.messaging.FirebaseMessaging
import com.jalberix.wialon.domain.Features
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.entities.AnalyticsEvent
import com.jalberix.wialon.domain.entities.AppUser
import com.jalberix.wialon.domain.entities.UserMessage
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventSubscriber
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent
import com.jalberix.wialon.domain.interactor.ApplyAppSettings
import com.jalberix.wialon.domain.interactor.CheckAccountExpiration
import com.jalberix.wialon.domain.interactor.GetIsNotificationEnabledByUser
import com.jalberix.wialon.domain.interactor.GetUser
import com.jalberix.wialon.domain.interactor.IsLocalVersionLowerThan2204
import com.jalberix.wialon.domain.interactor.LoadSettings
import com.jalberix.wialon.domain.interactor.SetIsNotificationEnabledByUser
import com.jalberix.wialon.domain.interactor.notifications.CheckPushes
import com.jalberix.wialon.domain.interactor.notifications.PushesCheckResult
import com.jalberix.wialon.domain.interactor.notifications.RegisterPushes
import com.jalberix.wialon.domain.interactor.notifications.UnregisterPushes
import com.jalberix.wialon.domain.interactor.notifications.UpdateFcmToken
import com.jalberix.wialon.domain.interactor.notifications.UpdateHuaweiPushToken
import com.jalberix.wialon.domain.interactor.notifications.UpdatePushes
import com.jalberix.wialon.domain.interactor.usermessages.GetUserMessages
import com.jalberix.wialon.domain.repository.SessionRepository
import com.jalberix.wialon.presentation.AppNavigator
import com.jalberix.wialon.presentation.BaseMvpPresenter
import com.jalberix.wialon.presentation.IntentNavigator
import com.huawei.agconnect.config.AGConnectServicesConfig
import com.huawei.hms.aaid.HmsInstanceId
import com.huawei.hms.api.HuaweiApiAvailability
import com.huawei.hms.common.ApiException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The subscriber is only handed to BaseMvpPresenter, and the subscribe calls in attachView go
 * through it; every use case result reaches the view through ifViewAttached, so a callback
 * arriving after detach does nothing to the screen.
 */
class SettingsPresenter @Inject
constructor(
    private val context: Context,
    private val loadSettings: LoadSettings,
    private val loadUser: GetUser,
    private val checkAccountExpiration: CheckAccountExpiration,
    private val registerPushes: RegisterPushes,
    private val updatePushes: UpdatePushes,
    private val unregisterPushes: UnregisterPushes,
    private val updateFcmToken: UpdateFcmToken,
    private val updateHuaweiPushToken: UpdateHuaweiPushToken,
    private val checkPushes: CheckPushes,
    private val getUserMessages: GetUserMessages,
    private val saveSettings: ApplyAppSettings,
    private val intentNavigator: IntentNavigator,
    private val appNavigator: AppNavigator,
    private val isNotificationEnabledByUser: GetIsNotificationEnabledByUser,
    private val setIsNotificationEnabledByUser: SetIsNotificationEnabledByUser,
    private val isLocalVersionLowerThan2204: IsLocalVersionLowerThan2204,
    private val analyticsPostEvent: AnalyticsPostEvent,
    subscriber: EventSubscriber,
    private val sessionRepository: SessionRepository
) : BaseMvpPresenter<SettingsContract.ContractView>(subscriber),
    SettingsContract.Presenter {

    // Filled in by loadUser on success and null until then, so showFeedback passes a null name if
    // it is called before the user has loaded.
    var user: AppUser? = null

    // Set to true only when getUserMessages finds unread messages, and cleared whenever a refresh
    // finds none unread or no messages at all.
    internal var shouldShowBadgeBecauseOfNewMessages = false

    // Read before the settings badge is hidden after a message removal, so that a pending
    // expiration notice can keep the badge visible.
    internal var shouldShowBadgeBecauseOfExpiration = false

    override fun detachView() {
        // super runs first, and the save follows it, so settings are written every time the view
        // goes away, whatever the screen changed.
        super.detachView()
        saveSettings()
    }

    override fun showFeedback() {
        intentNavigator.showFeedback(user?.name)
    }

    override fun saveSettings() {
        // Runs with default parameters and empty handlers for both outcomes, so a failed save is
        // neither reported nor retried.
        saveSettings.params().execute { it.either({ }, { }) }
    }

    override fun attachView(view: SettingsContract.ContractView) {
        // Must come before the loads, because their callbacks reach the view only through
        // ifViewAttached and would otherwise find nothing attached.
        super.attachView(view)
        loadUser()
        loadSettings()
        // The info-messages row with its unread count, then the account-expiry block.
        getUserMessages()
        // An update reruns the full refresh, which also rechecks expiration, while a removal takes
        // the lighter path that only lowers the count or hides the row.
        subscribe(Event.CMS_MESSAGES_UPDATED, { getUserMessages() })
        subscribe(Event.CMS_MESSAGES_REMOVED, { checkRemovedMessages() })
        subscribe(Event.SETTINGS_UPDATE, { loadSettings() })
        // Read straight from the session repository rather than through a use case callback, so
        // the view gets the answer before any load finishes.
        view.canChangePassword(sessionRepository.canChangePassword())
    }

    // Sets the switch's starting position from the server state, registering only when the stored
    // user preference asks for it.
    override fun checkPushesForSwitchInit(
        currentAppName: String,
        currentAppId: String,
        currentDevice: String
    ) {
        // With notifications unavailable, the view is disabled and no check or token request is
        // made at all.
        if (!Features.isNotificationsAvailable()) {
            ifViewAttached { view -> view.disableNotifications() }
            return
        }

        ifViewAttached { view -> view.enableNotifications() }

        checkPushes.params(currentAppName, currentAppId, currentDevice).execute {
            it.either(
                { failure ->
                    if (failure is Failure.PushTokenNotAvailable) {
                        updateToken(
                            currentAppName = currentAppName,
                            currentAppId = currentAppId,
                            currentDevice = currentDevice,
                            forSwitchInit = true
                        )
                    }
                },
                { result ->
                    ifViewAttached { view ->
                        when (result) {
                            is PushesCheckResult.HaveSubscriptionWithAnotherToken -> {
                                // A subscription made with a different token is shown as off here,
                                // without asking the user to resolve it as checkPushes does.
                                view.togglePushesSwitch(false)
                            }
                            is PushesCheckResult.HaveValidSubscription -> {
                                if (Features.isNotificationsAvailable()) {
                                    view.togglePushesSwitch(true)
                                } else {
                                    view.togglePushesSwitch(false)
                                    setIsNotificationEnabledByUser.params(true).execute()
                                    unregisterPushes.params(
                                        currentAppName,
                                        currentAppId,
                                        currentDevice
                                    ).execute()
                                }
                            }
                            is PushesCheckResult.NoSubscription -> {
                                view.togglePushesSwitch(false)
                                // No server subscription but a stored opt-in: the switch turns on
                                // and a subscription is registered again; a false or null
                                // preference leaves it off.
                                isNotificationEnabledByUser.execute { enabledResult ->
                                    enabledResult.either({ }, { isEnabledByUser ->
                                        if (isEnabledByUser == true) {
                                            view.togglePushesSwitch(true)
                                            registerPushes(currentAppName, currentAppId, currentDevice)
                                        }
                                    })
                                }
                            }
                        }
                    }
                }
            )
        }
    }

    // Unlike the init variant, this never moves the switch; it only acts on the server state for
    // the current app and device.
    override fun checkPushes(
        currentAppName: String,
        currentAppId: String,
        currentDevice: String
    ) {
        checkPushes.params(currentAppName, currentAppId, currentDevice).execute {
            it.either(
                { failure ->
                    if (failure is Failure.PushTokenNotAvailable) {
                        // forSwitchInit keeps its default of false, so after the token is stored
                        // the rerun comes back to checkPushes rather than the init path.
                        updateToken(
                            currentAppName,
                            currentAppId,
                            currentDevice
                        )
                    }
                },
                { result ->
                    ifViewAttached { view ->
                        when (result) {
                            is PushesCheckResult.HaveSubscriptionWithAnotherToken -> {
                                // The view is asked to deal with the subscription tied to another
                                // token, and nothing is registered here.
                                view.requestAvoidDuplication()
                            }
                            is PushesCheckResult.HaveValidSubscription -> {
                            }
                            is PushesCheckResult.NoSubscription -> {
                                // No subscription on the server, so one is created with the same
                                // app name, id and device.
                                registerPushes(currentAppName, currentAppId, currentDevice)
                            }
                        }
                    }
                }
            )
        }
    }

    // The HMS calls run on Dispatchers.IO. The app id comes from the AGConnect configuration and
    // is passed to getToken. An empty token ends the flow without rerunning the check, and an
    // ApiException is only logged.
    private suspend fun getHuaweiToken(
        currentAppName: String,
        currentAppId: String,
        currentDevice: String,
        forSwitchInit: Boolean
    ) {
        withContext(Dispatchers.IO) {
            try {
                val appId = AGConnectServicesConfig.fromContext(context).getString("client/app_id")
                val token = HmsInstanceId.getInstance(context).getToken(appId, "HCM")
                Log.i("RootController", "get token, empty: " + TextUtils.isEmpty(token))
                if (!TextUtils.isEmpty(token)) {
                    updateHuaweiPushToken(
                        token = token,
                        currentAppName = currentAppName,
                        currentAppId = currentAppId,
                        currentDevice = currentDevice,
                        forSwitchInit = forSwitchInit
                    )
                }
            } catch (e: ApiException) {
                Log.e("RootController", "get token failed, $e")
            }
        }
    }

    // Picks the token provider from the services present, stores the token, then reruns whichever
    // check asked for it, as chosen by forSwitchInit.
    fun updateToken(
        currentAppName: String,
        currentAppId: String,
        currentDevice: String,
        forSwitchInit: Boolean = false
    ) {
        // HMS availability is taken as the availability result being equal to 0, and GMS
        // availability as ConnectionResult.SUCCESS.
        val isHuaweiServicesEnabled = HuaweiApiAvailability.getInstance()
            .isHuaweiMobileServicesAvailable(context) == 0
        val isGmsEnabled = GoogleApiAvailability.getInstance()
            .isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
        // Huawei push tokens are used only when Google Play services are missing
        if (isHuaweiServicesEnabled && !isGmsEnabled) {
            // Launched in GlobalScope, so the token request is not tied to the presenter's
            // lifetime and can finish after the view has gone.
            GlobalScope.launch {
                getHuaweiToken(
                    currentAppName = currentAppName,
                    currentAppId = currentAppId,
                    currentDevice = currentDevice,
                    forSwitchInit = forSwitchInit
                )
            }
        } else {
            // Only a success listener is attached, so if Firebase fails to return a token, the
            // check is not rerun.
            FirebaseMessaging.getInstance().token.addOnSuccessListener { token ->
                token?.let {
                    // A null token is not stored, but the check below still reruns either way.
                    updateFcmToken.setToken(token)
                }
                if (forSwitchInit) {
                    checkPushesForSwitchInit(currentAppName, currentAppId, currentDevice)
                } else {
                    checkPushes(currentAppName, currentAppId, currentDevice)
                }
            }
        }
    }

    private fun updateHuaweiPushToken(
        token: String,
        currentAppName: String,
        currentAppId: String,
        currentDevice: String,
        forSwitchInit: Boolean
    ) {
        // The token is stored before the check is rerun, so CheckPushes can find it on its second
        // pass.
        updateHuaweiPushToken.setToken(token)
        if (forSwitchInit) {
            checkPushesForSwitchInit(currentAppName, currentAppId, currentDevice)
        } else {
            checkPushes(currentAppName, currentAppId, currentDevice)
        }
    }

    override fun updatePushes(currentAppName: String, currentAppId: String, currentDevice: String) {
        // Fire and forget: no result handling and no change to the switch.
        updatePushes.params(currentAppName, currentAppId, currentDevice).execute()
    }

    // Handles removals without rerunning the expiration check or showing the messages row. For
    // example, 3 messages with 1 unread show a count of 1; 2 messages that are all read hide the
    // count; no messages at all hide the whole row. In both hiding cases the badge stays while
    // shouldShowBadgeBecauseOfExpiration is true.
    private fun checkRemovedMessages() {
        getUserMessages.params(false).execute { result ->
            result.either(
                { }
            ) { items ->
                if (items.isNotEmpty()) {
                    val notReadMessages = ArrayList<UserMessage>()
                    items.forEach {
                        // Only messages whose isRead equals false count as unread.
                        if (it.isRead == false) {
                            notReadMessages.add(it)
                        }
                    }
                    if (notReadMessages.isNotEmpty()) {
                        ifViewAttached { view ->
                            view.showUnreadMessagesCount(
                                notReadMessages.size
                            )
                        }
                    } else {
                        ifViewAttached { view ->
                            shouldShowBadgeBecauseOfNewMessages = false
                            view.hideUnreadMessagesCount()
                            if (!shouldShowBadgeBecauseOfExpiration) {
                                view.hideSettingsBadge()
                            }
                        }
                    }
                } else {
                    ifViewAttached { view ->
                        shouldShowBadgeBecauseOfNewMessages = false
                        view.hideInfoMessagesButton()
                        if (!shouldShowBadgeBecauseOfExpiration) {
                            view.hideSettingsBadge()
                        }
                    }
                }
            }
        }
    }

    fun getUserMessages() {
        // A failed load is ignored: the row, the counts, the flags and the expiration check all
        // stay as they were.
        getUserMessages.params(false).execute { result ->
            result.either(
                { }
            ) { items ->
                val notReadMessages = ArrayList<UserMessage>()
                items.forEach {
                    if (it.isRead == false) {
                        notReadMessages.add(it)
                    }
                }
                val notReadMessagesCount = notReadMessages.size
                ifViewAttached { view ->
                    if (items.isNotEmpty()) {
                        // For example, 5 messages with 2 unread show the row and a count of 2 and
                        // set the flag; with all 5 read, the count and the settings badge are both
                        // hidden, without consulting the expiration flag.
                        view.showInfoMessagesButton()
                        if (notReadMessagesCount > 0) {
                            view.showUnreadMessagesCount(notReadMessagesCount)
                            shouldShowBadgeBecauseOfNewMessages = true
                        } else {
                            shouldShowBadgeBecauseOfNewMessages = false
                            view.hideUnreadMessagesCount()
                            view.hideSettingsBadge()
                        }
                    } else {
                        // With no messages the row is hidden and neither badge flag is changed.
                        view.hideInfoMessagesButton()
                    }
                }
                // Called outside ifViewAttached and only after a successful message load, so the
                // expiration block follows the messages even when no view is attached; its own
                // callback checks for the view.
                checkAccountExpiration()
            }
        }
    }

    override fun checkAccountExpiration() {
        // Failures are ignored; only a successful result reaches the view through
        // showExpirationInfo.
        checkAccountExpiration.params(true).execute {
            it.either({ }, { expirationInfo ->
                ifViewAttached { view -> view.showExpirationInfo(expirationInfo) }
            })
        }
    }

    override fun onInfoMessagesClicked() {
        appNavigator.showInfoMessages()
    }

    override fun loadSettings() {
        loadSettings.execute {
            it.either({ }, { settings ->
                ifViewAttached { view -> view.onSettingsLoaded(settings, isLocalVersionLowerThan2204()) }
            })
        }
    }

    override fun setDisplayNotifications(checked: Boolean) {
        // Each setter here passes only one named argument to ApplyAppSettings and ignores the
        // result.
        saveSettings.params(isShowNotificationEventsInHistory = checked).execute()
    }

    override fun logInfoSectionEvent() {
        // The three event strings are passed exactly as they stand, and the result is discarded.
        analyticsPostEvent
            .params(
                AnalyticsEvent(
                    "unit_info_visibility",
                    "source",
                    "from_settings"
                )
            )
            .execute { }
    }

    override fun loadUser() {
        loadUser.execute {
            // The user is stored before the view is notified, so showFeedback can use the name
            // from then on.
            it.either({ }, { appUser -> user = appUser; ifViewAttached { view -> view.onUserLoaded(appUser) } })
        }
    }

    override fun setRingtoneId(ringtoneId: Int) {
        saveSettings.params(ringtoneId = ringtoneId).execute()
    }

    override fun setBlockScreenSetting(settingId: Int) {
        saveSettings.params(blockScreenMode = settingId).execute()
    }

    override fun setGeofenceInsteadAddressEnable(isEnable: Boolean) {
        saveSettings.params(geofenceInsteadAddress = isEnable).execute()
    }

    override fun unregisterPushes(currentAppName: String, currentAppId: String, currentDevice: String) {
        // Storing false first means the NoSubscription branch of checkPushesForSwitchInit won't
        // register the device again on the next screen start.
        setIsNotificationEnabledByUser.params(false).execute()
        unregisterPushes.params(currentAppName, currentAppId, currentDevice).execute()
    }

    override fun registerPushes(currentAppName: String, currentAppId: String, currentDevice: String) {
        // Unlike unregisterPushes, this leaves the stored user preference unchanged.
        registerPushes.params(currentAppName, currentAppId, currentDevice).execute()
    }

    override fun openDocumentation() {
        intentNavigator.openDocumentation()
    }
}
