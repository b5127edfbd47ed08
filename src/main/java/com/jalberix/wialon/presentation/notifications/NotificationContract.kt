/*
 * Declares the MVP contract for the notifications screen: the presenter checks pushes, creates
 * notification templates, stores the selected tab and posts analytics events, and the view learns
 * when a template was created and whether it may create templates.
 */
package com.jalberix.wialon.presentation.notifications

import com.jalberix.wialon.presentation.AnalyticsPresenter
import com.jalberix.wialon.presentation.BaseMvpView
import com.jalberix.wialon.presentation.notifications.templates.NotificationTemplateModel
import com.hannesdorfmann.mosby3.mvp.MvpPresenter

interface NotificationContract {

    interface Presenter : MvpPresenter<ContractView>, AnalyticsPresenter {
        fun checkPushes(currentAppName: String, currentAppId: String, currentDevice: String)
        fun isLocalVersionLowerThan2204(): Boolean
        fun createNotificationTemplate(notificationTemplate: NotificationTemplateModel)
        fun getNotificationTab(): NotificationTab
        fun setNotificationTab(notificationTab: NotificationTab)
    }

    interface ContractView : BaseMvpView {
        fun onNotificationTemplateCreated()
        fun onNotificationTemplateCreatingAccess(hasAccess: Boolean)

    }
}
