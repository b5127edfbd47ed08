/*
 * Declares the calls between the root screen and its presenter. These cover the rating, survey and
 * feedback dialogs, the bottom menu and its badges, message and expiration alerts, and push
 * registration. The presenter receives the user's answers to those dialogs and alerts and drives
 * the view through show and hide pairs.
 */
package com.jalberix.wialon.presentation.root

import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.jalberix.wialon.domain.entities.UserMessage
import com.jalberix.wialon.domain.entities.menu.NavigationMenuItem
import com.jalberix.wialon.presentation.BaseMvpView
import com.jalberix.wialon.presentation.mapper.toModel
import com.jalberix.wialon.presentation.model.NavigationMenuItemModel

interface RootContract {

    interface ContractView : BaseMvpView {
        fun showRateMeDialog()
        fun showSurveyDialog()
        fun showSystemRateDialog()
        fun showFeedbackDialog()
        fun selectTab(tab: Int)
        /**
         * showBottomMenu ends here. For example, three stored items with one hidden reach this
         * call as two models, in stored order.
         */
        fun setMenu(items: List<NavigationMenuItemModel>)

        /** The bottom menu from the stored order and visibility: the tabs the user hid are left out. */
        fun showBottomMenu(items: List<NavigationMenuItem>) = setMenu(items.filter { it.isVisible }.toModel())

        fun showNotificationsScreen(notificationName: String?)
        fun showSettingsScreen()
        fun onReportReady()
        /**
         * Badges are driven by show and hide pairs, one pair for each tab that has a badge.
         */
        fun showNotificationsBadge()
        fun hideNotificationsBadge()
        fun showReportsBadge()
        fun hideReportsBadge()
        fun showSettingsBadge()
        fun hideSettingsBadge()
        fun requestEnablingNotification()
        fun requestAvoidDuplication()
        fun showAccountExpirationAlert(daysLeft: Int)
        /**
         * Both message alerts receive one UserMessage; the replies come back to the presenter
         * carrying a message id.
         */
        fun showSingleNewMessageAlert(userMessage: UserMessage)
        fun showMultipleNewMessagesAlert(userMessage: UserMessage)
        fun showLocalExpiredAlert(dateOfExpiration: String)
    }

    interface Presenter : MvpPresenter<ContractView> {
        fun onNeedsWorkClicked()
        fun onRateLaterClicked()
        fun onRateClicked()
        fun onNoThanksClicked()
        fun onNeedsWorkSubmitted(text: String)
        fun onAnyTabClicked()
        fun onSurveyOkClicked(url: String)
        fun onSurveyLaterClicked()
        fun onSurveyNoClicked()
        fun onViewAttached()
        fun onAlertMessageOkClicked(messageId: Int)
        fun onAccountExpirationAlertMessageOkClicked()
        fun showLocalExpiredAlert(message: String)
        fun onReportsTabClicked()
        fun onShowAllClicked(messageId: Int)
        /**
         * All the push calls take the current app name, app id and device, and the token update
         * takes the new token first.
         */
        fun checkPushes(currentAppName: String, currentAppId: String, currentDevice: String)
        fun updateHuaweiPushToken(token: String, currentAppName: String, currentAppId: String, currentDevice: String)
        fun registerPushes(currentAppName: String, currentAppId: String, currentDevice: String)
        fun updatePushes(currentAppName: String, currentAppId: String, currentDevice: String)
        fun startBackgroundAvailableEventsUpdate()
        fun startRegularAvailableEventsUpdate()
        fun postMenuScrollAnalytic(isFromArrow: Boolean)
    }
}
