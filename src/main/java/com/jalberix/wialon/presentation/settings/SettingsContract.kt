/*
 * Declares the calls between the settings screen and its presenter. These cover loading the user
 * and settings, push registration and the notifications switch, ringtone and screen options, info
 * messages with their unread count, account expiry and badges. The presenter receives each choice
 * through its own setter and answers through the view's show and hide pairs.
 */
package com.jalberix.wialon.presentation.settings

import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.jalberix.wialon.domain.entities.AppUser
import com.jalberix.wialon.domain.entities.ExpirationInfo
import com.jalberix.wialon.domain.entities.Settings
import com.jalberix.wialon.presentation.BaseMvpView

interface SettingsContract {

    interface ContractView : BaseMvpView {
        fun enableNotifications()
        fun disableNotifications()
        fun requestAvoidDuplication()
        fun onUserLoaded(settings: AppUser)
        fun showMapSettings()
        fun togglePushesSwitch(isEnable: Boolean)
        fun showRingtonesDialog()
        fun onSettingsLoaded(settings: Settings, isLocalVersionLowerThan2204: Boolean)
        fun showInfoMessagesButton()
        fun hideInfoMessagesButton()
        fun showUnreadMessagesCount(unreadMessCount: Int)
        fun hideUnreadMessagesCount()
        fun showExpirationAlert(daysLeft: Int)
        fun hideExpirationAlert()
        fun hideSettingsBadge()
        fun showDefaultLogoutBadgeText()
        fun canChangePassword(value: Boolean)

        /** The account-expiry block: shown with the days left while the server says so, else hidden. */
        fun showExpirationInfo(expirationInfo: ExpirationInfo?) {
            // Example: shouldShowAlert true with daysLeft 3 calls showExpirationAlert(3). A null
            // info, or shouldShowAlert false, calls hideExpirationAlert, so the view always gets
            // exactly one of the two calls.
            if (expirationInfo != null && expirationInfo.shouldShowAlert) showExpirationAlert(expirationInfo.daysLeft)
            else hideExpirationAlert()
        }
    }

    interface Presenter : MvpPresenter<ContractView> {
        fun showFeedback()
        fun saveSettings()
        /**
         * checkPushesForSwitchInit and checkPushes take the same app name, id and device as the
         * register, update and unregister calls.
         */
        fun checkPushesForSwitchInit(currentAppName: String, currentAppId: String, currentDevice: String)
        fun checkPushes(currentAppName: String, currentAppId: String, currentDevice: String)
        fun updatePushes(currentAppName: String, currentAppId: String, currentDevice: String)
        fun checkAccountExpiration()
        fun onInfoMessagesClicked()
        fun loadSettings()
        fun setDisplayNotifications(checked: Boolean)
        fun logInfoSectionEvent()
        fun loadUser()
        fun setRingtoneId(ringtoneId: Int)
        fun setBlockScreenSetting(settingId: Int)
        fun setGeofenceInsteadAddressEnable(isEnable: Boolean)
        fun unregisterPushes(currentAppName: String, currentAppId: String, currentDevice: String)
        fun registerPushes(currentAppName: String, currentAppId: String, currentDevice: String)
        fun openDocumentation()
    }
}
