/*
 * Declares the MVP contract of the notification history screen. The presenter side loads, pages,
 * filters by notification name and marks messages as removed, by id, by name or all, each with a
 * variant that takes an exception list. The view side shows the server time, progress, a hint, the
 * filter layout and the message lists. Messages reach the view in three ways: a first list, a next
 * page and new arrivals.
 */
package com.jalberix.wialon.presentation.notifications.history

import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.jalberix.wialon.domain.entities.ServerTime
import com.jalberix.wialon.domain.entities.NotificationMessage
import com.jalberix.wialon.presentation.AnalyticsPresenter
import com.jalberix.wialon.presentation.BaseMvpView

interface NotificationHistoryContract {

    interface Presenter : MvpPresenter<ContractView>, AnalyticsPresenter {

        /** The names offered by the filter dialog and the index of the checked one. */
        data class NotificationFilterByName(val names: List<String>, val checkedNameIndex: Int)

        fun onAttach()
        fun start(nameFromSystemNotification: String?)
        /**
         * May return null; otherwise checkedNameIndex indexes into names.
         */
        fun getNotificationFilterByName(): NotificationFilterByName?
        fun getCheckedNotificationName(): String
        fun setCheckedNotificationName(notificationName: String)
        fun filterNotificationsByName(notificationName: String)
        fun updateFilteringAfterNotificationRemove()
        fun updateNotificationFiltering(notificationName: String)
        fun markAllNotificationsAsRemoved()
        fun markNotificationsAsRemovedByName(notificationName: String)
        /**
         * Each message is identified by a pair of Longs, not by a single id.
         */
        fun markNotificationsAsRemoved(ids: List<Pair<Long, Long>>)
        /**
         * The Except variants take the messages to keep rather than the ones to mark.
         */
        fun markAllNotificationsAsRemovedExcept(ids: List<Pair<Long, Long>>)
        fun markNotificationsAsRemovedByNameExcept(selectedName: String, ids: List<Pair<Long, Long>>)
        fun onListScrolledToBottom(notificationName: String)
        fun onNotificationMessageClick(message: NotificationMessage)
    }

    interface ContractView : BaseMvpView {
        fun setServerTime(serverTime: ServerTime)
        fun showProgressBar()
        fun hideProgressBar()
        fun showHint()
        fun hideHint()
        fun enableSelectForDeletionButton()
        fun disableSelectForDeletionButton()
        /**
         * onNotificationMessages gets a whole list, onNextNotificationMessages a following page,
         * and onNewNotificationMessages messages that arrived later.
         */
        fun onNotificationMessages(messages: List<NotificationMessage>)
        fun onNextNotificationMessages(messages: List<NotificationMessage>)
        fun onNewNotificationMessages(messages: List<NotificationMessage>)
        fun showFilteringLayout()
        fun hideFilteringLayout()
        fun updateFilteringLayout(notificationName: String)
        /** Shows the history filtered by this name (e.g. when opened from a system notification). */
        fun updateFiltering(notificationName: String)
    }
}
