/*
 * Runs the notification history screen: it keeps an in-memory cache of loaded messages and the
 * list of notification names, and drives the view through use cases. Opening the screen goes
 * through start, which refreshes all messages, then loads server time, then loads names, and ends
 * in handleData, which shows the list, hint and filter. New-message events, paging and removals
 * change the cache in place and then call their use cases. The checked filter name lives in
 * sessionRepository rather than in a field, so every path reads it again when it runs.
 * getServerTimeWithTimezone only continues while the cache is non-null, so start must fill it
 * first.
 */
package com.jalberix.wialon.presentation.notifications.history

import com.jalberix.wialon.domain.entities.AnalyticsEvent
import com.jalberix.wialon.domain.entities.NotificationMessage
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventSubscriber
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent
import com.jalberix.wialon.domain.interactor.AnalyticsTrackScreen
import com.jalberix.wialon.domain.interactor.GetServerTimeWithZone
import com.jalberix.wialon.domain.interactor.notifications.GetAllNotificationNames
import com.jalberix.wialon.domain.interactor.notifications.GetNewNotificationMessages
import com.jalberix.wialon.domain.interactor.notifications.GetNextNotificationMessages
import com.jalberix.wialon.domain.interactor.notifications.GetUnreadNotificationNames
import com.jalberix.wialon.domain.interactor.notifications.MarkAllNotificationMessagesAsRead
import com.jalberix.wialon.domain.interactor.notifications.MarkNotificationsRemoved
import com.jalberix.wialon.domain.interactor.notifications.MarkNotificationsRemovedExcept
import com.jalberix.wialon.domain.interactor.notifications.RefreshNotificationMessages
import com.jalberix.wialon.domain.repository.SessionRepository
import com.jalberix.wialon.presentation.AppNavigator
import com.jalberix.wialon.presentation.BaseMvpPresenter
import javax.inject.Inject

/**
 * View work runs inside ifViewAttached, but several callbacks (start, getUnreadNotificationNames,
 * the removal methods) change the cached fields whether or not a view is attached. Each use case
 * result is handled with either; the first branch is left empty everywhere, so only the second
 * branch's value ever acts.
 */
class NotificationHistoryPresenter @Inject constructor(subscriber: EventSubscriber,
        private val navigator: AppNavigator,
        private val refreshNotificationMessages: RefreshNotificationMessages,
        private val getNextNotificationMessages: GetNextNotificationMessages,
        private val getServerTimeWithZone: GetServerTimeWithZone,
        private val getAllNotificationNames: GetAllNotificationNames,
        private val getNewNotificationMessages: GetNewNotificationMessages,
        private val markAllNotificationMessagesAsRead: MarkAllNotificationMessagesAsRead,
        private val markNotificationsRemoved: MarkNotificationsRemoved,
        private val markNotificationsRemovedExcept: MarkNotificationsRemovedExcept,
        private val getUnreadNotificationNames: GetUnreadNotificationNames,
        private val analyticsTrackScreen: AnalyticsTrackScreen,
        private val analyticsPostEvent: AnalyticsPostEvent,
        private val sessionRepository: SessionRepository
) : BaseMvpPresenter<NotificationHistoryContract.ContractView>(subscriber), NotificationHistoryContract.Presenter {

    /**
     * Null means the names are not loaded yet or were reset after removals. Set by
     * getAllNotificationNames and updateFilteringAfterNotificationRemove, extended by
     * updateNotificationNamesIfNeeded, and trimmed by markNotificationsAsRemovedByName.
     */
    private var notificationNames: List<String>? = null
    /**
     * Null until the first refresh result arrives in start. Several paths test for null to decide
     * whether to go on: getServerTimeWithTimezone, paging, and the new-message handler, which
     * reloads through start instead. After merges the list is kept newest first.
     */
    private var allNotifications: MutableList<NotificationMessage>? = null
    private var unreadNotificationNames: List<String>? = null
    /**
     * Set by start and read once by handleData, which clears it so later handleData runs do not
     * filter again.
     */
    private var nameFromSystemNotification: String? = null

    override fun trackScreen() {
        // Records the screen view; neither result branch does anything.
        analyticsTrackScreen.params("path_notifications")
                .execute {
                    it.either({

                    }, {})
                }
    }

    override fun onAttach() {
        // After a session restore or reconnect, names and unread names are reloaded; handleData is
        // reached through getAllNotificationNames.
        setOnSessionRestored {
            getAllNotificationNames()
            getUnreadNotificationNames()
        }

        subscribe(Event.CONNECTIVITY_RESTORED) {
            getAllNotificationNames()
            getUnreadNotificationNames()
        }

        subscribe(Event.NEW_NOTIFICATION_MESSAGE_RECEIVED) {
            // Fetches only messages that arrived since the last load and merges them into the
            // cache instead of reloading everything.
            getNewNotificationMessages.params("")
                    .execute { result ->
                        result.either({}, { messages ->
                            ifViewAttached { view ->
                                val notifications = allNotifications
                                // With no cached messages there is nothing to merge into, so a
                                // full start(null) runs instead; that also loads server time and
                                // names.
                                if (notifications.isNullOrEmpty()) {
                                    start(null)
                                } else {
                                    // Example: cached times [300, 100] and new [200] become [300,
                                    // 200, 100] after the descending sort below.
                                    notifications.addAll(messages)
                                    if (notifications.size > 1) {
                                        notifications.sortWith(Comparator { o1, o2 -> //descending order by time
                                            o2.time.compareTo(o1.time)
                                        })
                                    }

                                    // Adds names not seen before, so the filter can offer them.
                                    updateNotificationNamesIfNeeded(messages)

                                    // The filter name is read when the messages arrive, so a later
                                    // change of filter is seen here.
                                    val checkedNotificationName = getCheckedNotificationName()
                                    // Example: checked "Speed", and new messages named Speed and
                                    // Fuel; only the Speed message is passed to the view.
                                    if (checkedNotificationName == SHOW_ALL_NOTIFICATIONS_FILTER) {
                                        view.onNewNotificationMessages(messages)
                                    } else {
                                        view.onNewNotificationMessages(messages.filter { notificationMessage ->
                                            notificationMessage.notificationName == checkedNotificationName
                                        })
                                    }

                                    // Only the filter name read on arrival is marked read,
                                    // matching what the view was just given.
                                    markAllNotificationMessagesAsRead.params(checkedNotificationName)
                                            .execute {
                                                it.either({}, {})
                                            }
                                }
                            }
                        })
                    }
        }
    }

    /**
     * Builds the spinner items and the index to select. With more than one name, a show-all entry
     * is added and all items are sorted in natural string order. A single name is offered alone,
     * with no show-all entry.
     */
    override fun getNotificationFilterByName(): NotificationHistoryContract.Presenter.NotificationFilterByName? {
        val names = notificationNames
        val checkedNotificationName = getCheckedNotificationName()

        // Null when names are not loaded or empty; updateNotificationFilteringLayout then leaves
        // the view as it is.
        if (names.isNullOrEmpty()) {
            return null
        }

        val namesWithFilters = if (names.size > 1) {
            val spinnerItems = mutableListOf<String>()
            spinnerItems.add(SHOW_ALL_NOTIFICATIONS_FILTER)
            spinnerItems.addAll(names)

            spinnerItems.sortedWith(Comparator { o1, o2 ->
                o1.compareTo(o2)
            })
        } else {
            names
        }

        // Example: names ["Fuel"] with show-all stored gives items ["Fuel"]; the stored name is
        // not among them, so index 0 selects "Fuel".
        val checkedNameIndex = if (namesWithFilters.contains(checkedNotificationName)) {
            namesWithFilters.indexOf(checkedNotificationName)
        } else {
            0
        }

        return NotificationHistoryContract.Presenter.NotificationFilterByName(namesWithFilters, checkedNameIndex)
    }

    override fun getCheckedNotificationName(): String {
        // When nothing is stored, the result matches SHOW_ALL_NOTIFICATIONS_FILTER, so no stored
        // choice means show all.
        return sessionRepository.getCheckedNotificationNameForFiltering() ?: ""
    }

    override fun setCheckedNotificationName(notificationName: String) {
        sessionRepository.setCheckedNotificationNameForFiltering(notificationName)
    }

    /**
     * The shortcut test below uses the stored checked name, not the argument.
     * updateNotificationFiltering and updateFilteringAfterNotificationRemove store the name before
     * calling, and handleData passes the stored name, so for those callers the two agree.
     */
    override fun filterNotificationsByName(notificationName: String) {
        analyticsPostEvent.params(AnalyticsEvent("path_notifications_filter"))
                .execute {
                    it.either({

                    }, {})
                }

        val savedNotifications = allNotifications
        val checkedNotificationName = getCheckedNotificationName()

        // With show-all checked and a non-empty cache, the cached list is shown and marked read
        // without any network request.
        if (checkedNotificationName == SHOW_ALL_NOTIFICATIONS_FILTER && !savedNotifications.isNullOrEmpty()) {
            ifViewAttached { view ->
                view.onNotificationMessages(savedNotifications)

                markAllNotificationMessagesAsRead.params(notificationName)
                        .execute {
                            it.either({

                            }, {})
                        }
            }

            return //no need to retrieve notifications again as they're already retrieved
        }

        // Progress is only shown for show-all here, which at this point means the cache is null or
        // empty.
        if (checkedNotificationName == SHOW_ALL_NOTIFICATIONS_FILTER) {
            ifViewAttached { view ->
                view.showProgressBar()
            }
        }

        // A show-all result replaces the cache contents, reusing the same list object when one
        // exists; the result for a single name leaves the cache untouched.
        refreshNotificationMessages.params(notificationName)
                .execute { result ->
                    result.either({}, { onNotificationMessagesReceived ->
                        ifViewAttached { view ->
                            if (notificationName != SHOW_ALL_NOTIFICATIONS_FILTER) {
                                // One name's messages are shown as they are, without taking the
                                // place of the full list that "show all" shows from the cache.
                            } else if (allNotifications != null) {
                                allNotifications?.clear()
                                allNotifications?.addAll(onNotificationMessagesReceived)
                            } else {
                                allNotifications = onNotificationMessagesReceived.toMutableList()
                            }
                            view.hideProgressBar()
                            view.onNotificationMessages(if (notificationName != SHOW_ALL_NOTIFICATIONS_FILTER)
                                onNotificationMessagesReceived else allNotifications.orEmpty())
                            // Marks read only the name whose messages were just shown.
                            markAllNotificationMessagesAsRead.params(notificationName)
                                    .execute {
                                        it.either({}, {})
                                    }
                        }
                    })
                }
    }

    /**
     * Reloads names after a removal. An empty result clears notificationNames and hides the
     * filter.
     */
    override fun updateFilteringAfterNotificationRemove() {
        getAllNotificationNames.execute { result ->
            result.either({}, { names ->
                ifViewAttached { view ->
                    notificationNames = if (names.isNullOrEmpty()) null else names.toMutableList()

                    if (names.isNullOrEmpty()) {
                        view.hideFilteringLayout()
                    } else {
                        view.showFilteringLayout()
                        updateNotificationFilteringLayout()

                        // One remaining name has no show-all entry in the spinner, so that name is
                        // forced as checked and its messages are loaded. The layout is updated
                        // again because the checked name has just changed.
                        if (names.size == 1) {
                            setCheckedNotificationName(names[0])
                            filterNotificationsByName(names[0])
                            updateNotificationFilteringLayout()
                        }
                    }
                }
            })
        }
    }

    /**
     * A name not in the list falls back to the only name when there is one, otherwise to show all.
     * Example: names [Fuel, Speed] and request "Door" leads to show all. While names are null or
     * empty the request is dropped.
     */
    override fun updateNotificationFiltering(notificationName: String) {
        val names = notificationNames
        var name = notificationName

        if (!names.isNullOrEmpty()) {
            if (!names.contains(name)) {
                name = if (names.size == 1) {
                    names.first()
                } else {
                    SHOW_ALL_NOTIFICATIONS_FILTER
                }
            }

            setCheckedNotificationName(name)
            filterNotificationsByName(name)
            updateNotificationFilteringLayout()

            ifViewAttached { view ->
                view.showFilteringLayout()
            }
        }
    }

    /**
     * Starts the load chain: refresh all messages, then getServerTimeWithTimezone, then
     * getAllNotificationNames, then handleData. The given name is held for handleData.
     */
    override fun start(nameFromSystemNotification: String?) {
        this.nameFromSystemNotification = nameFromSystemNotification
        ifViewAttached { view ->
            view.showProgressBar()
        }

        refreshNotificationMessages.params("")
                .execute { result ->
                    result.either({}, { onNotificationMessagesReceived ->
                        if (allNotifications != null) {
                            allNotifications?.clear()
                            allNotifications?.addAll(onNotificationMessagesReceived)
                        } else {
                            allNotifications = onNotificationMessagesReceived.toMutableList()
                        }

                        getServerTimeWithTimezone()
                    })
                }
    }

    /**
     * The cache is emptied at once. The view is updated only after the request succeeds.
     */
    override fun markAllNotificationsAsRemoved() {
        allNotifications?.clear()

        markNotificationsRemoved.params(null, true)
                .execute { result ->
                    result.either({}, {
                        ifViewAttached { view ->
                            view.onNotificationMessages(allNotifications.orEmpty())
                            view.hideProgressBar()

                            // Still true unless new messages were merged while the request was
                            // running.
                            if (allNotifications.isNullOrEmpty()) {
                                view.showHint()
                                view.disableSelectForDeletionButton()
                                view.hideFilteringLayout()
                            }
                        }
                    })
                }
    }

    /**
     * Empties the whole cache, not only this name's messages, before the request.
     */
    override fun markNotificationsAsRemovedByName(notificationName: String) {
        allNotifications?.clear()

        markNotificationsRemoved.params(null, false, notificationName)
                .execute { result ->
                    result.either({}, {
                        ifViewAttached { view ->
                            if (notificationNames?.size == 1 || getCheckedNotificationName() == notificationName) {
                                allNotifications = null
                                notificationNames = null
                                setCheckedNotificationName(SHOW_ALL_NOTIFICATIONS_FILTER)
                                view.onNotificationMessages(allNotifications.orEmpty())
                                view.hideProgressBar()
                                view.hideFilteringLayout()
                                view.showHint()
                                view.disableSelectForDeletionButton()
                            } else {
                                notificationNames = notificationNames?.toMutableList()?.apply {
                                    remove(notificationName)
                                }
                                getUnreadNotificationNames()
                            }
                        }
                    })
                }
    }

    /**
     * Each pair is (time, unit id) and identifies one message. Matching messages are taken out of
     * the cache before the request. The request result is not acted on.
     */
    override fun markNotificationsAsRemoved(ids: List<Pair<Long, Long>>) {
        ids.forEach { id ->
            allNotifications?.removeAll { notificationMessage ->
                notificationMessage.time == id.first && notificationMessage.unit!!.id == id.second
            }
        }

        markNotificationsRemoved.params(ids)
                .execute { result ->
                    result.either({}, {})
                }
    }

    /**
     * Here the pairs are the messages to keep. Example: cached times 100, 200, 300 for unit 7 and
     * ids [(200, 7)] leave only the 200 message in the cache.
     */
    override fun markAllNotificationsAsRemovedExcept(ids: List<Pair<Long, Long>>) {
        val markedExceptWithoutRequest = ArrayList<NotificationMessage>()
        ids.forEach { id ->
            allNotifications?.let {
                markedExceptWithoutRequest += it.filter { notificationMessage ->
                    notificationMessage.time == id.first && notificationMessage.unit!!.id == id.second
                }
            }
        }

        // The cache is emptied and refilled with only the kept messages.
        allNotifications?.clear()
        allNotifications?.addAll(markedExceptWithoutRequest)

        markNotificationsRemovedExcept.params(ids)
                .execute { result ->
                    result.either({}, {
                        ifViewAttached { view ->
                            view.disableSelectForDeletionButton()
                        }
                    })
                }
    }

    /**
     * Same as above but limited to selectedName; messages of other names stay cached whatever the
     * ids are.
     */
    override fun markNotificationsAsRemovedByNameExcept(selectedName: String, ids: List<Pair<Long, Long>>) {
        val markedExceptWithoutRequest = ArrayList<NotificationMessage>()
        ids.forEach { id ->
            allNotifications?.let {
                markedExceptWithoutRequest += it.filter { notificationMessage ->
                    notificationMessage.notificationName == selectedName &&
                            notificationMessage.time == id.first && notificationMessage.unit!!.id == id.second
                }
            }
        }

        // Only messages of the selected name that were not kept are dropped from the cache.
        allNotifications?.removeAll { notificationMessage ->
            notificationMessage.notificationName == selectedName &&
                    markedExceptWithoutRequest.none { kept -> kept === notificationMessage }
        }

        markNotificationsRemovedExcept.params(ids, selectedName)
                .execute { result ->
                    result.either({}, {
                        ifViewAttached { view ->
                            view.disableSelectForDeletionButton()
                        }
                    })
                }
    }

    override fun onListScrolledToBottom(notificationName: String) {
        // Loads the next page of LOAD_NEXT_NOTIFICATIONS_COUNT messages for the given name.
        getNextNotificationMessages.params(notificationName, LOAD_NEXT_NOTIFICATIONS_COUNT)
                .execute { onNotificationMessagesReceived ->
                    onNotificationMessagesReceived.either({

                    }, { messages ->
                        allNotifications?.let {
                            // Merges the page into the cache and re-sorts newest first. With a
                            // null cache the page is dropped; the trailing Unit keeps the branch's
                            // type.
                            it.addAll(messages)
                            it.sortWith(Comparator { o1, o2 -> //descending order by time
                                o2.time.compareTo(o1.time)
                            })

                            ifViewAttached { view ->
                                if (notificationName == SHOW_ALL_NOTIFICATIONS_FILTER) {
                                    // Show-all gets the whole cache. Another name gets only its
                                    // own messages from the cache.
                                    view.onNotificationMessages(it)
                                } else {
                                    view.onNotificationMessages(it.filter { notificationMessage ->
                                        notificationMessage.notificationName == notificationName
                                    })
                                }
                            }
                        } ?: Unit
                    })
                }
    }

    /**
     * Records the click, then opens the map details when both coordinates are present, otherwise
     * the plain details. The message must carry a unit with an icon URL.
     */
    override fun onNotificationMessageClick(message: NotificationMessage) {
        analyticsPostEvent.params(AnalyticsEvent("path_notifications_view"))
                .execute {
                    it.either({

                    }, {})
                }

        if (message.latitude != null && message.longitude != null) {
            navigator.showNotificationDetailsMap(message.unit!!.id, message.unit!!.name, message.latitude!!, message.longitude!!,
                    message.notificationName, message.text, message.formattedTime, message.unit!!.iconUrl!!)
        } else {
            navigator.showNotificationDetails(message.unit!!.id, message.unit!!.name, message.notificationName,
                    message.text, message.formattedTime, message.unit!!.iconUrl!!)
        }
    }

    /**
     * Names are stored only while a view is attached, then handleData redraws the screen from the
     * cached state.
     */
    private fun getAllNotificationNames() {
        getAllNotificationNames.execute { result ->
            result.either({}, { names ->
                ifViewAttached { view ->
                    notificationNames = names
                    handleData()
                }
            })
        }
    }

    /**
     * Runs only as the step after start's refresh. A null cache ends the chain here, so names are
     * not loaded.
     */
    private fun getServerTimeWithTimezone() {
        getServerTimeWithZone.execute { result ->
            result.either({}, { serverTime ->
                allNotifications?.let { allNotifications ->
                    // The view formats every message's time text against the server date and zone.
                    ifViewAttached { view -> view.setServerTime(serverTime) }

                    getAllNotificationNames()
                } ?: Unit
            })
        }
    }


    /**
     * Stores unread names and refreshes the filter layout, even when no view is attached.
     */
    private fun getUnreadNotificationNames() {
        getUnreadNotificationNames.execute { result ->
            result.either({}, { names ->
                unreadNotificationNames = names
                updateNotificationFilteringLayout()
            })
        }
    }

    /**
     * Sets hint, progress and filter visibility from the loaded names, then shows the list. A name
     * from a system notification, when present, takes over the filtering.
     */
    private fun handleData() {
        ifViewAttached { view ->
            if (notificationNames.isNullOrEmpty()) {
                view.showHint()
                view.disableSelectForDeletionButton()
                view.hideProgressBar()
                view.hideFilteringLayout()
            } else {
                view.hideProgressBar()
                view.showFilteringLayout()
            }

            // A null name takes this branch. A non-null but empty name skips both this branch and
            // the one below.
            if (nameFromSystemNotification == null) {
                if (!allNotifications.isNullOrEmpty()) {
                    view.hideHint()
                    view.enableSelectForDeletionButton()
                    view.onNotificationMessages(allNotifications!!)

                    val names = notificationNames
                    // A single name has no show-all entry, so it is stored as checked. Otherwise
                    // the stored filter is applied again; for show-all with a cache this just
                    // shows the cache.
                    if (names != null && names.size == 1) {
                        setCheckedNotificationName(names[0])
                        updateNotificationFilteringLayout()
                    } else {
                        filterNotificationsByName(getCheckedNotificationName())
                        updateNotificationFilteringLayout()
                    }

                    markAllNotificationMessagesAsRead.params(SHOW_ALL_NOTIFICATIONS_FILTER)
                            .execute {
                                it.either({}, {})
                            }

                    view.hideProgressBar()
                } else {
                    // With nothing cached, the filter is reset to show all and the hint is shown.
                    setCheckedNotificationName(SHOW_ALL_NOTIFICATIONS_FILTER)
                    updateNotificationFilteringLayout()
                    view.showHint()
                    view.disableSelectForDeletionButton()
                    view.hideProgressBar()
                }
            }

            //if there is a notificationName for filtering from a system notification, filter selected notifications
            if (!nameFromSystemNotification.isNullOrEmpty()) {
                // Cleared after use so later handleData runs, from a session restore or reconnect,
                // do not apply it again.
                updateNotificationFiltering(nameFromSystemNotification!!)
                nameFromSystemNotification = null
                view.hideProgressBar()
            }

        }
    }

    /**
     * Sends the checked spinner item to the view. The size check keeps the index inside the list,
     * and nothing is sent when names are missing.
     */
    private fun updateNotificationFilteringLayout() {
        val notificationFilterByName = getNotificationFilterByName()

        if (notificationFilterByName != null
                && notificationFilterByName.names.size > notificationFilterByName.checkedNameIndex) {
            val checkedNotificationName = notificationFilterByName.names[notificationFilterByName.checkedNameIndex]

            ifViewAttached { view ->
                view.updateFilteringLayout(checkedNotificationName)
            }
        }
    }

    /**
     * Only runs once names are loaded. Names from new messages that are not yet known are
     * appended, and the filter is shown and updated.
     */
    private fun updateNotificationNamesIfNeeded(newMessages: List<NotificationMessage>) {
        val allNames = notificationNames
        allNames?.let {
            val uniqueNewNotificationNames = ArrayList<String>()
            newMessages.forEach { newMessage ->
                if (!allNames.contains(newMessage.notificationName)) {
                    uniqueNewNotificationNames.add(newMessage.notificationName)
                }
            }

            if (uniqueNewNotificationNames.isNotEmpty()) {
                notificationNames = allNames + uniqueNewNotificationNames

                ifViewAttached { view ->
                    view.showFilteringLayout()
                    updateNotificationFilteringLayout()
                }
            }
        }
    }

    companion object {
        /**
         * Page size for getNextNotificationMessages when the list is scrolled to the bottom.
         */
        private const val LOAD_NEXT_NOTIFICATIONS_COUNT = 10
        /**
         * Stands for no filter. It is stored as the checked name, compared in every filter branch,
         * and passed to use cases to mean all names.
         */
        const val SHOW_ALL_NOTIFICATIONS_FILTER = ""
    }
}
