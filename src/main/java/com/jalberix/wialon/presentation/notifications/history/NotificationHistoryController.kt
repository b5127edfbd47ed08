/*
 * Shows a scrollable history of notification messages, lets the user filter it by notification
 * name through a single-choice dialog, and lets them delete messages by swiping or by selecting
 * several. The presenter drives the screen through the contract methods: it supplies server time,
 * toggles the progress bar and hint, and pushes messages as a full replacement, a page appended at
 * the end, or newer ones prepended. The parent NotificationController, when present, sends
 * deletion-mode and selection events into handleViewEvent and gets back events that enable or
 * disable its select and delete buttons and update its selected count. The inner adapter owns the
 * message list, where a null entry is a loading row, and each message's isSelected flag. Deletions
 * change the list locally first and then tell the presenter which records to mark removed, keyed
 * by pairs of message time and unit id.
 */
package com.jalberix.wialon.presentation.notifications.history

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wialon.R
import com.jalberix.wialon.databinding.ControllerNotificationHistoryBinding
import com.jalberix.wialon.databinding.ItemNotificationHistoryBinding
import com.jalberix.wialon.domain.entities.NotificationMessage
import com.jalberix.wialon.domain.entities.ServerTime
import com.jalberix.wialon.presentation.BaseViewStateController
import com.jalberix.wialon.presentation.notifications.NotificationController
import com.jalberix.wialon.presentation.notifications.utils.DiffUtilCallBack
import com.jalberix.wialon.presentation.notifications.viewevents.NotificationControllerViewEvent
import com.jalberix.wialon.presentation.notifications.viewevents.NotificationTabControllerViewEvent
import com.jalberix.wialon.presentation.notifications.viewevents.ViewEvent
import com.jalberix.wialon.presentation.notifications.viewevents.ViewEventHandler
import com.jalberix.wialon.presentation.support.SwipeToDeleteCallback
import com.jalberix.wialon.presentation.support.Swipeable
import com.jalberix.wialon.presentation.support.TimeUtils
import com.jalberix.wialon.presentation.support.gone
import com.jalberix.wialon.presentation.support._inflate
import com.jalberix.wialon.presentation.support.invisible
import com.jalberix.wialon.presentation.support.setVisible
import com.jalberix.wialon.presentation.support.visible
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * nameFromSystemNotification is passed to presenter.start both on a fresh view state and on a
 * restored one, so the optional name reaches the presenter either way.
 */
class NotificationHistoryController(
        private var nameFromSystemNotification: String? = null
) : BaseViewStateController<NotificationHistoryContract.ContractView, NotificationHistoryContract.Presenter, NotificationHistoryState>(),
        NotificationHistoryContract.ContractView,
        ViewEventHandler {

    private lateinit var binding: ControllerNotificationHistoryBinding
    /**
     * Set only by the EnableDeletionMode and DisableDeletionMode events; bind reads it to show the
     * checkbox, row clicks read it to toggle selection instead of opening the message, and delete
     * reads it to leave deletion mode when the list empties.
     */
    private var deletionModeEnabled = false

    /**
     * The safe cast yields null when the parent is some other controller, and then every event
     * sent through the ?. calls below is skipped.
     */
    private val notificationController by lazy { parentController as? NotificationController }
    /**
     * Created on first use in setupNotificationHistoryAdapter; if activity is null here the
     * adapter's context is null and bind skips time formatting.
     */
    private val notificationHistoryAdapter by lazy { NotificationHistoryAdapter(activity) }
    /**
     * Kept so onDestroyView can dismiss a dialog that is still open.
     */
    private var filterNotificationsByNameDialog: AlertDialog? = null

    /**
     * Null until the presenter calls setServerTime; while null, bind shows the formattedTime the
     * message already carries.
     */
    private var serverTime: ServerTime? = null

    /**
     * Rebuilds the controller from its args Bundle; a missing key gives a null name.
     */
    constructor(args: Bundle) : this(
            nameFromSystemNotification = args.getString(KEY_NAME_FROM_SYSTEM_NOTIFICATION)
    )

    init {
        // Runs for both constructors, so the name, even a null one, is always written back under
        // the key that the Bundle constructor reads.
        args.putString(KEY_NAME_FROM_SYSTEM_NOTIFICATION, nameFromSystemNotification)
    }

    override fun createViewState(): NotificationHistoryState = NotificationHistoryState()

    override fun createPresenter(): NotificationHistoryPresenter = component.notificationHistoryPresenter

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup,
            savedViewState: Bundle?
    ): View {
        // binding has to be assigned before setupNotificationHistoryAdapter, which reads
        // binding.notificationHistory.
        binding = ControllerNotificationHistoryBinding.inflate(inflater, container, false)
        setupNotificationHistoryAdapter()
        binding.filterNotificationHistoryByName.setOnClickListener {
            // When the presenter returns null there is nothing to choose from and the click does
            // nothing; the chosen name goes through updateFiltering to the presenter.
            presenter.getNotificationFilterByName()?.also {
                showFilterNotificationsByNameDialog(it) { notificationName -> updateFiltering(notificationName) }
            }
        }

        return binding.root
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // Runs on every attach, so the presenter hears about the screen and tracks it each time
        // the view comes back.
        presenter.onAttach()
        presenter.trackScreen()
    }

    override fun onDestroyView(view: View) {
        // Dismissed before super so the dialog does not stay shown after the view it belongs to is
        // destroyed.
        filterNotificationsByNameDialog?.dismiss()
        super.onDestroyView(view)
    }

    /**
     * A restored view state still restarts the presenter, so the data is loaded again just as for
     * a new instance.
     */
    override fun onViewStateInstanceRestored(instanceStateRetained: Boolean) =
            presenter.start(nameFromSystemNotification)

    override fun onNewViewStateInstance() = presenter.start(nameFromSystemNotification)

    override fun setServerTime(serverTime: ServerTime) {
        this.serverTime = serverTime
    }

    override fun showProgressBar() {
        // Guards binding, which belongs to the last created view; calls arriving while no view is
        // attached are ignored.
        view ?: return

        setVisible(true, binding.progressBar)
        hideHint()
        // Showing progress also hides the hint, and the loading state is recorded in viewState.
        viewState?.setStateLoading()
    }

    override fun hideProgressBar() {
        view ?: return

        setVisible(false, binding.progressBar)
        // Clears the recorded loading state but leaves the hint and the list as they are.
        viewState?.setStateNothing()
    }

    override fun showHint() {
        view ?: return

        // The hint and the list are shown alternately: showing the hint hides the list, and
        // hideHint shows it again.
        setVisible(true, binding.hint)
        binding.notificationHistory.gone()
    }

    override fun hideHint() {
        view ?: return

        setVisible(false, binding.hint)
        binding.notificationHistory.visible()
    }

    override fun enableSelectForDeletionButton() {
        // Needs no view check, since it only forwards an event to the parent and never touches
        // binding.
        notificationController?.handleViewEvent(
                NotificationTabControllerViewEvent.EnableSelectForDeletionButton)
    }

    override fun disableSelectForDeletionButton() {
        notificationController?.handleViewEvent(
                NotificationTabControllerViewEvent.DisableSelectForDeletionButton)
    }

    /**
     * Full replacement of the list; the list is made visible and the hint hidden before the
     * adapter resets and scrolls to the top.
     */
    override fun onNotificationMessages(messages: List<NotificationMessage>) {
        view ?: return

        binding.notificationHistory.visible()
        binding.hint.gone()

        notificationHistoryAdapter.addAll(messages)
    }

    /**
     * Unlike the full replacement, no view guard here; the adapter updates its list even while
     * detached.
     */
    override fun onNextNotificationMessages(messages: List<NotificationMessage>) =
            notificationHistoryAdapter.addNext(messages)

    override fun onNewNotificationMessages(messages: List<NotificationMessage>) =
            notificationHistoryAdapter.addNew(messages)

    override fun showFilteringLayout() {
        view ?: return

        binding.notificationHistoryFilteringLayout.visible()
    }

    override fun hideFilteringLayout() {
        view ?: return

        // invisible keeps the layout's space, so the content below does not shift when filtering
        // is hidden.
        binding.notificationHistoryFilteringLayout.invisible()
    }

    override fun updateFilteringLayout(notificationName: String) {
        view ?: return

        // An empty name means no name filter, and the label then shows the localized
        // all-notifications text.
        binding.filterNotificationHistoryByName.text = notificationName.ifEmpty {
            getString(R.string.all_notifications)
        }
    }

    override fun updateFiltering(notificationName: String) =
            presenter.updateNotificationFiltering(notificationName)

    /**
     * Events come from the parent controller; UpdateRecyclerView needs no work on this screen.
     */
    override fun handleViewEvent(viewEvent: ViewEvent) {
        when (viewEvent) {
            NotificationControllerViewEvent.UpdateRecyclerView -> {
                // Ignore
            }
            NotificationControllerViewEvent.EnableDeletionMode -> {
                deletionModeEnabled = true
                // Rebinds every row so each bind shows the checkbox and wires its listener.
                notificationHistoryAdapter.notifyDataSetChanged()
            }
            NotificationControllerViewEvent.DisableDeletionMode -> {
                deletionModeEnabled = false
                // Leaving deletion mode also clears every selection; unselectAll rebinds the rows,
                // and the checkboxes are then hidden.
                notificationHistoryAdapter.unselectAll()
            }
            NotificationControllerViewEvent.SelectAll -> {
                notificationHistoryAdapter.selectAll()
            }
            NotificationControllerViewEvent.UnselectAll -> {
                notificationHistoryAdapter.unselectAll()
            }
            NotificationControllerViewEvent.DeleteSelected -> {
                notificationHistoryAdapter.deleteSelected()
            }
        }
    }

    private fun setupNotificationHistoryAdapter() {
        binding.notificationHistory.apply {
            // Fixed size lets the RecyclerView skip measuring itself again when the adapter
            // contents change.
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(activity)
            adapter = notificationHistoryAdapter
        }

        // The swipe helper needs a context, so swipe-to-delete is attached only when activity is
        // non-null; the callback gets the adapter as Swipeable and calls its swipe(position).
        activity?.also { activity ->
            binding.notificationHistory.apply {
                val swipeHandler = SwipeToDeleteCallback(activity, notificationHistoryAdapter,
                        R.color.background_critical, R.drawable.ic_notification_delete)
                ItemTouchHelper(swipeHandler).attachToRecyclerView(binding.notificationHistory)
            }
        }
    }

    private fun showFilterNotificationsByNameDialog(
            filter: NotificationHistoryContract.Presenter.NotificationFilterByName,
            onFilter: (notificationName: String) -> Unit
    ) {
        // filter.names must not be empty, since first() is called on it; an empty first name
        // stands for no filter and is shown with the localized all-notifications label.
        val notificationNames = filter.names.toMutableList()
        if (notificationNames.first().isEmpty()) {
            notificationNames[0] = getString(R.string.all_notifications)
        }
        // Holds the latest radio choice, starting from the presenter's checked index; Cancel
        // discards it.
        var checkedNameIndex: Int = filter.checkedNameIndex

        // activity must be non-null when the filter button is clicked.
        filterNotificationsByNameDialog = MaterialAlertDialogBuilder(activity!!)
                .setTitle(getString(R.string.filter_by_name))
                .setSingleChoiceItems(notificationNames.toTypedArray(), filter.checkedNameIndex) { _, which ->
                    checkedNameIndex = which
                }
                .setNegativeButton(getString(R.string.cancel)) { _, _ -> }
                .setPositiveButton(getString(R.string.ok)) { _, _ ->
                    onFilter(
                            if (notificationNames.size > 1 && checkedNameIndex == 0) "" // All checked
                            else notificationNames[checkedNameIndex] // One of checked
                    )
                }
                .show()
    }

    /**
     * Adapter for the history list; positions holding null render the loading row, and every other
     * position renders one NotificationMessage.
     */
    inner class NotificationHistoryAdapter(
            val context: Context?
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Swipeable {

        private var VIEW_TYPE_ITEM = 0
        /**
         * Replaced, not mutated, by addNew and deleteSelected, so code holding the old list keeps
         * the old contents.
         */
        private var messages: MutableList<NotificationMessage?> = mutableListOf()
        /**
         * True after selectAll; cleared by unchecking any row, by unselectAll, and after
         * deleteSelected uses it. While true, addNew and addNext mark incoming messages as
         * selected too.
         */
        var allCheckBoxesChecked = false
        /**
         * Also set by selectAll, but unchecking a single row leaves it set, so after select all
         * plus a few unchecks deleteSelected removes everything except the kept rows.
         */
        var allCheckBoxesCheckedExceptUnselected = false
        private val VIEW_TYPE_LOADING = 1

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val vh: RecyclerView.ViewHolder

            if (viewType == VIEW_TYPE_ITEM) {
                val itemBinding = ItemNotificationHistoryBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false)
                vh = ViewHolder(itemBinding)
            } else {
                vh = LoadingViewHolder(parent._inflate(R.layout.item_loading))
            }

            return vh
        }

        /**
         * Loading rows and other holder types are left as inflated, with nothing bound.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val message = messages[position]
            if (message != null && holder is ViewHolder) {
                holder.bind(message)
            }
        }

        override fun getItemCount(): Int = messages.size

        // A null entry marks the loading row
        override fun getItemViewType(position: Int): Int {
            return if (messages[position] == null) VIEW_TYPE_LOADING else VIEW_TYPE_ITEM
        }

        /**
         * Called by the swipe callback with the swiped row's adapter position.
         */
        override fun swipe(position: Int) {
            delete(messages[position])
        }

        fun addAll(messages: List<NotificationMessage>) {
            this.messages.clear()
            this.messages.addAll(messages)
            notifyDataSetChanged()
            // Scrolls back to the top only while a view exists, because binding belongs to that
            // view.
            view?.also {
                binding.notificationHistory.scrollToPosition(0)
            }

            if (this.messages.isEmpty()) {
                notificationController
                        ?.handleViewEvent(NotificationTabControllerViewEvent.DisableSelectForDeletionButton)
            } else {
                notificationController
                        ?.handleViewEvent(NotificationTabControllerViewEvent.EnableSelectForDeletionButton)
            }
        }

        fun addNew(messages: List<NotificationMessage>) {
            // Prepends the incoming messages: old [A, B] plus new [X] becomes [X, A, B].
            this.messages = messages.toMutableList<NotificationMessage?>().also { it.addAll(this.messages) }
            // Keeps the select-all state true for messages that arrive after selectAll.
            if (allCheckBoxesChecked) this.messages.forEach { it?.isSelected = true }
            notifyDataSetChanged()

            if (this.messages.isEmpty()) {
                notificationController
                        ?.handleViewEvent(NotificationTabControllerViewEvent.DisableSelectForDeletionButton)
            } else {
                notificationController
                        ?.handleViewEvent(NotificationTabControllerViewEvent.EnableSelectForDeletionButton)
            }
        }

        fun addNext(messages: List<NotificationMessage>) {
            // Removes the last entry unconditionally before appending; with a trailing null
            // loading row, [A, B, null] plus [C, D] becomes [A, B, C, D].
            this.messages.removeAt(this.messages.size - 1)
            notifyItemRemoved(this.messages.size)

            this.messages.addAll(messages)
            if (allCheckBoxesChecked) this.messages.forEach { it?.isSelected = true }
            notifyDataSetChanged()

            if (this.messages.isEmpty()) {
                notificationController
                        ?.handleViewEvent(NotificationTabControllerViewEvent.DisableSelectForDeletionButton)
            } else {
                notificationController
                        ?.handleViewEvent(NotificationTabControllerViewEvent.EnableSelectForDeletionButton)
            }
        }

        fun selectAll() {
            allCheckBoxesChecked = true
            allCheckBoxesCheckedExceptUnselected = true
            messages.forEach { it?.isSelected = true }
            notifyDataSetChanged()
        }

        fun unselectAll() {
            allCheckBoxesChecked = false
            allCheckBoxesCheckedExceptUnselected = false
            messages.forEach { it?.isSelected = false }
            notifyDataSetChanged()
        }

        fun deleteSelected() {
            // The !! calls require that no null loading row is present and that every message has
            // a unit when deletion runs.
            val selectedMessagesInfo = messages
                    .filter { it!!.isSelected }
                    .map { Pair(it!!.time, it.unit!!.id) }
            val newMessages = messages.filter { !it!!.isSelected }.toMutableList()

            val oldMessages = messages
            val diffUtilCallBack = DiffUtilCallBack(oldMessages, newMessages)
            // The diff between the old and new lists yields per-row removal animations instead of
            // a full refresh.
            val diffResult = DiffUtil.calculateDiff(diffUtilCallBack)

            // The list is swapped before dispatching, so the adapter already reports the new
            // contents while the updates are applied.
            this.messages = newMessages
            diffResult.dispatchUpdatesTo(this)

            // An empty checked name means no name filter, so the removal covers all notifications
            // rather than one name.
            val selectedName = (presenter as NotificationHistoryPresenter).getCheckedNotificationName()
            when {
                // With everything selected the presenter is asked to remove all (or all of one
                // name) without a key list; with select-all minus some, it gets the kept keys, and
                // otherwise only the selected keys.
                allCheckBoxesChecked -> {
                    if (selectedName.isEmpty()) {
                        presenter.markAllNotificationsAsRemoved()
                    } else {
                        presenter.markNotificationsAsRemovedByName(selectedName)
                    }
                    allCheckBoxesChecked = false
                }
                allCheckBoxesCheckedExceptUnselected -> {
                    if (selectedName.isEmpty()) {
                        presenter.markAllNotificationsAsRemovedExcept(newMessages.map {
                            Pair(it!!.time, it.unit!!.id)
                        })
                    } else {
                        presenter.markNotificationsAsRemovedByNameExcept(selectedName, newMessages.map {
                            Pair(it!!.time, it.unit!!.id)
                        })
                    }
                    allCheckBoxesCheckedExceptUnselected = false
                }
                else -> {
                    presenter.markNotificationsAsRemoved(selectedMessagesInfo)
                }
            }

            // Deleting the last rows shows the hint and turns off the parent's select button.
            if (messages.isEmpty()) {
                showHint()
                notificationController
                        ?.handleViewEvent(NotificationTabControllerViewEvent.DisableSelectForDeletionButton)
            }
        }

        private fun delete(message: NotificationMessage?) {
            // Without both time and unit id the presenter is not told, but the row is still
            // removed from the list.
            val time = message?.time
            val unitId = message?.unit?.id
            if (time != null && unitId != null) {
                presenter.markNotificationsAsRemoved(listOf(Pair(time, unitId)))
            }
            // remove drops the first element equal to the message; a null argument removes the
            // first loading row.
            messages.remove(message)
            notifyDataSetChanged()

            // The list just emptied: show the hint, leave deletion mode if it is on, and disable
            // the select button.
            if (messages.isEmpty()) {
                showHint()
                if (deletionModeEnabled) {
                    notificationController
                            ?.handleViewEvent(NotificationTabControllerViewEvent.DisableDeletionMode)
                }
                notificationController
                        ?.handleViewEvent(NotificationTabControllerViewEvent.DisableSelectForDeletionButton)
            }
        }

        inner class ViewHolder(
                private val itemBinding: ItemNotificationHistoryBinding
        ) : RecyclerView.ViewHolder(itemBinding.root) {

            fun bind(message: NotificationMessage) {
                if (context != null && serverTime != null) {
                    // message.time is multiplied by 1000 before formatting, so a time of
                    // 1700000000 reaches the formatter as 1700000000000.
                    message.formattedTime =
                            TimeUtils.formatToYesterdayOrToday(context, message.time * 1000, serverTime!!)
                }

                itemBinding.itemIcon.iconUrl = message.unit?.iconUrl
                itemBinding.itemName.text = message.unit?.name
                itemBinding.notificationMessageTime.text = message.formattedTime
                itemBinding.notificationTemplateName.text = message.notificationName
                itemBinding.notificationMessage.text = message.text
                itemBinding.root.setOnClickListener {
                    // In deletion mode a tap flips the checkbox, which fires its listener and
                    // updates the selection; otherwise the presenter handles the tap.
                    if (deletionModeEnabled) {
                        itemBinding.selectForDeletion.isChecked = !itemBinding.selectForDeletion.isChecked
                    } else {
                        presenter.onNotificationMessageClick(message)
                    }
                }
                // Copies the message text to the clipboard, labelled with the notification name,
                // and shows a short notice; returning true consumes the long press so the click
                // does not fire as well.
                itemBinding.root.setOnLongClickListener {
                    val clipboard = activity?.getSystemService(
                            Context.CLIPBOARD_SERVICE) as ClipboardManager?
                    val clip = ClipData.newPlainText(message.notificationName, message.text)
                    clipboard?.setPrimaryClip(clip)
                    activity?.getString(R.string.copied)?.also { showMessageAlert(it) }
                    true
                }
                if (deletionModeEnabled) {
                    itemBinding.selectForDeletion.visible()
                    itemBinding.selectForDeletion.setOnCheckedChangeListener(null)
                    itemBinding.selectForDeletion.isChecked = message.isSelected
                    // The old listener is cleared and the new one set after isChecked, so restoring
                    // the state during bind does not fire a selection update.
                    itemBinding.selectForDeletion.setOnCheckedChangeListener { _, b ->
                        message.isSelected = b
                        // Unchecking a row drops only allCheckBoxesChecked, so a later
                        // deleteSelected takes the keep-these path instead of removing all.
                        if (!b) allCheckBoxesChecked = false
                        // Counts selected messages across the whole list, not only visible rows;
                        // three selected sends a count of 3 and enables the delete button, zero
                        // disables it.
                        val selectedMessagesCount =
                                messages.filter { it != null && it.isSelected }.size
                        notificationController?.handleViewEvent(
                                NotificationTabControllerViewEvent
                                        .UpdateSelectedCountView(selectedMessagesCount)
                        )
                        notificationController?.handleViewEvent(
                                if (selectedMessagesCount != 0) {
                                    NotificationTabControllerViewEvent.EnableDeleteSelectedButton
                                } else {
                                    NotificationTabControllerViewEvent.DisableDeleteSelectedButton
                                }
                        )
                    }
                } else {
                    // Outside deletion mode the checkbox is hidden, and the listener is cleared
                    // before isChecked is restored so the restore does not change the selection.
                    itemBinding.selectForDeletion.gone()
                    itemBinding.selectForDeletion.setOnCheckedChangeListener(null)
                    itemBinding.selectForDeletion.isChecked = message.isSelected
                }
            }
        }

        /**
         * Holder for the loading row; it has no fields and nothing is bound to it.
         */
        inner class LoadingViewHolder(view: View) : RecyclerView.ViewHolder(view)
    }

    companion object {
        /**
         * The same key is read by the Bundle constructor and written in init.
         */
        const val KEY_NAME_FROM_SYSTEM_NOTIFICATION = "name_from_system_notification"
        const val TAG = "NotificationHistoryController"
    }
}
