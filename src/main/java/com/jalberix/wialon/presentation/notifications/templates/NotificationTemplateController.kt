/*
 * Shows the user's notification templates in a list where each row can be switched on or off,
 * swiped away, selected for bulk deletion or opened for editing. The first load runs on attach:
 * loadNotificationTemplates shows the progress bar and asks the presenter, and the presenter
 * answers through the ContractView callbacks. The inner adapter owns the template list, and its
 * row binding reads the controller's shared fields (deletionModeEnabled, editing access,
 * geofences), so each change to those fields is followed by notifyDataSetChanged. The parent
 * NotificationController drives deletion mode through handleViewEvent, and this controller reports
 * list and selection state back to it through the same kind of events.
 */
package com.jalberix.wialon.presentation.notifications.templates

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.jalberix.wialon.R
import com.jalberix.wialon.databinding.ControllerNotificationTemplatesBinding
import com.jalberix.wialon.databinding.ItemNotificationTemplateBinding
import com.jalberix.wialon.domain.entities.NotificationType
import com.jalberix.wialon.domain.entities.geofences.GeoFenceDomainEntity
import com.jalberix.wialon.domain.entities.geofences.GeoFencesGroup
import com.jalberix.wialon.presentation.BaseController
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.presentation.notifications.NotificationController
import com.jalberix.wialon.presentation.notifications.viewevents.NotificationControllerViewEvent
import com.jalberix.wialon.presentation.notifications.viewevents.NotificationTabControllerViewEvent
import com.jalberix.wialon.presentation.notifications.viewevents.ViewEvent
import com.jalberix.wialon.presentation.notifications.viewevents.ViewEventHandler
import com.jalberix.wialon.presentation.support.SwipeToDeleteCallback
import com.jalberix.wialon.presentation.support.Swipeable
import com.jalberix.wialon.presentation.support.common.showSnackbar
import com.jalberix.wialon.presentation.support.gone
import com.jalberix.wialon.presentation.support.setVisible
import com.jalberix.wialon.presentation.support.visible

/**
 * Serves as both the presenter's view and a receiver of view events from the parent
 * NotificationController.
 */
class NotificationTemplateController : BaseController<NotificationTemplateContract.ContractView, NotificationTemplateContract.Presenter>(),
    NotificationTemplateContract.ContractView, ViewEventHandler {
    /**
     * Assigned in onCreateView; every later access relies on that having run first.
     */
    private lateinit var binding: ControllerNotificationTemplatesBinding

    /**
     * Null when the parent is not a NotificationController, in which case every event sent back to
     * the parent through ?. is skipped.
     */
    private val notificationController: NotificationController? by lazy { parentController as? NotificationController }
    /**
     * Read by row binding to choose between the enable switch and the selection checkbox, and by
     * row taps. Changed only through handleViewEvent.
     */
    private var deletionModeEnabled = false
    private val notificationTemplatesAdapter: NotificationTemplatesAdapter =
        NotificationTemplatesAdapter()
    /**
     * Starts as true until the presenter reports access. When false, the enable switch is hidden
     * and tapping a row shows a snackbar instead of opening the editor.
     */
    private var hasAccessToNotificationTemplateEditing = true
    /**
     * Used only to build row descriptions. Kept across calls because onGeoFences ignores empty
     * lists.
     */
    private var geoFences: List<GeoFenceDomainEntity> = emptyList()
    private var geoFenceGroups: List<GeoFencesGroup> = emptyList()

    override fun createPresenter(): NotificationTemplatePresenter {
        return component.notificationTemplatePresenter
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?,
    ): View {
        // The binding is inflated before the adapter setup because the setup reads
        // binding.notificationTemplates and binding.root.
        binding = ControllerNotificationTemplatesBinding.inflate(inflater, container, false)
        setupNotificationTemplatesAdapter()
        return binding.root
    }

    override fun onAttach(view: View) {
        // Runs on every attach, so the list is reloaded each time the view returns to the screen.
        loadNotificationTemplates()
    }

    override fun onGeoFences(
        geoFences: List<GeoFenceDomainEntity>,
        geoFenceGroups: List<GeoFencesGroup>,
    ) {
        // Each list is replaced only when the new one is non-empty. For example, empty geofences
        // with three groups leaves the old geofences in place and swaps only the groups.
        if (geoFences.isNotEmpty()) this.geoFences = geoFences
        if (geoFenceGroups.isNotEmpty()) this.geoFenceGroups = geoFenceGroups
        // Rebinds every row so descriptions pick up the new geofence data.
        notificationTemplatesAdapter.notifyDataSetChanged()
    }

    override fun onNotificationTemplateEditingAccess(hasAccess: Boolean) {
        hasAccessToNotificationTemplateEditing = hasAccess
        notificationTemplatesAdapter.notifyDataSetChanged()
    }

    override fun onNotificationTemplates(templates: List<NotificationTemplateModel>) {
        // Replaces the whole list rather than appending, so a reload never duplicates rows.
        notificationTemplatesAdapter.addAll(templates)
        if (templates.isNotEmpty()) hideHint() else showHint()
        hideProgressBar()
    }

    override fun onNotificationTemplateState(templateId: Long, enabled: Boolean) {
        // Updates a single row's enabled flag. An unknown id is ignored by the adapter.
        notificationTemplatesAdapter.updateState(templateId, enabled)
    }

    override fun handleViewEvent(viewEvent: ViewEvent) {
        when (viewEvent) {
            NotificationControllerViewEvent.UpdateRecyclerView -> loadNotificationTemplates()
            NotificationControllerViewEvent.EnableDeletionMode -> {
                deletionModeEnabled = true
                notificationTemplatesAdapter.notifyDataSetChanged()
            }
            NotificationControllerViewEvent.DisableDeletionMode -> {
                deletionModeEnabled = false
                // Clearing every selection here means deletion mode starts with nothing selected
                // the next time it is enabled. The rebind also hides the checkboxes.
                notificationTemplatesAdapter.unselectAll()
            }
            NotificationControllerViewEvent.SelectAll -> notificationTemplatesAdapter.selectAll()
            NotificationControllerViewEvent.UnselectAll -> notificationTemplatesAdapter.unselectAll()
            NotificationControllerViewEvent.DeleteSelected -> notificationTemplatesAdapter.deleteSelected()
        }
    }

    fun showProgressBar() {
        // Skips the update when the controller currently has no view, for example when a presenter
        // result arrives after the view is gone.
        if (view == null) return
        setVisible(true, binding.progressBar)
    }

    private fun hideProgressBar() {
        if (view == null) return
        setVisible(false, binding.progressBar)
    }

    private fun showHint() {
        if (view == null) return
        binding.hint.visibility = View.VISIBLE
    }

    private fun hideHint() {
        if (view == null) return
        binding.hint.visibility = View.GONE
    }

    private fun setupNotificationTemplatesAdapter() {
        binding.notificationTemplates.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(binding.root.context)
            adapter = notificationTemplatesAdapter
            // Swipe-to-delete is attached only when an activity is available at setup time. The
            // adapter receives swipes through its Swipeable.swipe method.
            activity?.let {
                val callback = SwipeToDeleteCallback(
                    it,
                    notificationTemplatesAdapter,
                    R.color.background_critical,
                    R.drawable.ic_notification_delete
                )
                val itemTouchHelper = ItemTouchHelper(callback)
                itemTouchHelper.attachToRecyclerView(this)
            }
        }
    }

    private inner class NotificationTemplatesAdapter :
        RecyclerView.Adapter<NotificationTemplatesAdapter.ViewHolder>(), Swipeable {
        /**
         * The adapter's own copy of the templates. It is replaced by addAll, shrunk by delete and
         * deleteSelected, and indexed by position during binding.
         */
        private val templates: MutableList<NotificationTemplateModel> = mutableListOf()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val binding = ItemNotificationTemplateBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return ViewHolder(binding)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bind(templates[position])
        }

        override fun getItemCount(): Int {
            return templates.size
        }

        override fun swipe(position: Int) {
            // Swiping asks for confirmation and captures the swiped position. The dismiss listener
            // rebinds that row so it slides back after a cancel; after a confirmed delete,
            // notifyDataSetChanged has already refreshed the whole list.
            MaterialAlertDialogBuilder(activity!!).setMessage(getString(R.string.question_delete_notification))
                .setNegativeButton(getString(R.string.cancel)) { _, _ -> }
                .setPositiveButton(getString(R.string.delete)) { _, _ ->
                    delete(templates[position])
                }
                .setOnDismissListener {
                    notifyItemChanged(position)
                }
                .show()
        }

        fun addAll(templates: List<NotificationTemplateModel>) {
            this.templates.clear()
            this.templates.addAll(templates)
            notifyDataSetChanged()

            // Enables the parent's select-for-deletion button only when the list has at least one
            // template.
            notificationController?.handleViewEvent(
                if (this.templates.isEmpty()) NotificationTabControllerViewEvent.DisableSelectForDeletionButton
                else NotificationTabControllerViewEvent.EnableSelectForDeletionButton
            )
        }

        fun updateState(notificationTemplateId: Long, enabled: Boolean) {
            // indexOfFirst returns -1 when no template has this id, so nothing is changed.
            val position = templates.indexOfFirst { it.id == notificationTemplateId }
            if (position >= 0) {
                // Flag bit 2 marks a disabled template
                val state = templates[position].flags
                // Sets or clears value 2 and leaves the other bits alone. For example, flags 5
                // becomes 7 when disabled, and flags 7 goes back to 5 when enabled.
                templates[position].flags = if (!enabled) state or 2 else state and 2.inv()
                notifyItemChanged(position)
            }
        }

        fun selectAll() {
            templates.forEach { it.selectedForDeletion = true }
            notifyDataSetChanged()
        }

        fun unselectAll() {
            templates.forEach { it.selectedForDeletion = false }
            notifyDataSetChanged()
        }

        fun deleteSelected() {
            // The selected templates are collected before removeAll so the presenter receives
            // exactly the rows that disappear from the list.
            val templatesToDelete = templates.filter { it.selectedForDeletion }
            presenter.deleteNotificationTemplates(templatesToDelete)
            templates.removeAll { it.selectedForDeletion }
            notifyDataSetChanged()
            if (templates.isEmpty()) {
                showHint()
                notificationController?.handleViewEvent(NotificationTabControllerViewEvent.DisableSelectForDeletionButton)
            }
        }

        private fun delete(template: NotificationTemplateModel) {
            // Sends the single template to the presenter and drops it from the list. If that
            // empties the list, the parent is also told to leave deletion mode when it is on.
            presenter.deleteNotificationTemplates(listOf(template))
            templates.remove(template)
            notifyDataSetChanged()
            if (templates.isEmpty()) {
                showHint()
                if (deletionModeEnabled) {
                    notificationController?.handleViewEvent(NotificationTabControllerViewEvent.DisableDeletionMode)
                }
                notificationController?.handleViewEvent(NotificationTabControllerViewEvent.DisableSelectForDeletionButton)
            }
        }

        inner class ViewHolder(private val itemBinding: ItemNotificationTemplateBinding) :
            RecyclerView.ViewHolder(itemBinding.root) {
            /**
             * The icon follows controlType. SPEED and SPEED_GIS share one icon, and any other type
             * gets the common icon.
             */
            fun bind(template: NotificationTemplateModel) {
                itemBinding.notificationTypeIcon.setImageDrawable(
                    activity?.getDrawable(
                        when (template.controlType) {
                            NotificationType.GEOFENCES -> R.drawable.ic_notification_type_geofences
                            NotificationType.PARAMETER_IN_MESSAGE -> R.drawable.ic_notification_type_parameter_in_message
                            NotificationType.SOS -> R.drawable.ic_notification_type_sos
                            NotificationType.SPEED, NotificationType.SPEED_GIS -> R.drawable.ic_notification_type_speed
                            NotificationType.DIGITAL_INPUT -> R.drawable.ic_notification_type_digital_input
                            NotificationType.SENSOR_VALUE -> R.drawable.ic_notification_type_sensor_value
                            NotificationType.OUTAGE -> R.drawable.ic_notification_type_outage
                            NotificationType.SMS -> R.drawable.ic_notification_type_sms
                            NotificationType.INTERPOSITION -> R.drawable.ic_notification_type_interposition
                            NotificationType.ADDRESS -> R.drawable.ic_notification_type_address
                            NotificationType.MESSAGES_COUNTER -> R.drawable.ic_notification_type_messages_counter
                            NotificationType.FUEL_FILLING -> R.drawable.ic_notification_type_fuel_filling
                            NotificationType.FUEL_THEFT -> R.drawable.ic_notification_type_fuel_theft
                            NotificationType.ROUTE_CONTROL -> R.drawable.ic_notification_type_route_control
                            NotificationType.DRIVER -> R.drawable.ic_notification_type_driver
                            NotificationType.TRAILER -> R.drawable.ic_notification_type_traler
                            NotificationType.TAG -> R.drawable.ic_notification_type_tag
                            NotificationType.TAG_ALARM -> R.drawable.ic_notification_type_tag_alarm
                            NotificationType.SERVICE_INTERVALS -> R.drawable.ic_notification_type_service_intervals
                            else -> R.drawable.ic_notification_type_common
                        }
                    )
                )
                itemBinding.notificationTemplateName.setText(template.name)
                itemBinding.notificationTemplateHint.let {
                    // The description is shown only for supported templates with a non-empty text.
                    // The text is still assigned when it is hidden.
                    val hint = template.getDescription(it.context, geoFences, geoFenceGroups)
                    val isSupported = isNotificationTemplateSupport(template)
                    setVisible(isSupported && hint.isNotEmpty(), it)
                    it.text = hint
                }
                itemBinding.enableNotification.let {
                    setVisible(hasAccessToNotificationTemplateEditing, it)
                    // The switch is on when value 2 is clear in flags. For example, flags 4 shows
                    // the switch on and flags 6 shows it off.
                    it.isChecked = template.flags and 2 != 2
                    it.setOnClickListener {
                        // By the time the click listener runs the switch has already toggled, so
                        // isChecked is the requested new state.
                        presenter.enableNotification(template, itemBinding.enableNotification.isChecked)
                    }
                }
                itemBinding.root.setOnClickListener {
                    if (deletionModeEnabled) {
                        // In deletion mode a row tap flips the checkbox, which fires the
                        // checked-change listener set below and updates the selection count.
                        itemBinding.selectForDeletion.isChecked = !itemBinding.selectForDeletion.isChecked
                    } else if (isNotificationTemplateSupport(template) && hasAccessToNotificationTemplateEditing) {
                        (activity as? MainActivity)?.controllerEventManager?.post(
                            NotificationController.OnNavigateToNotificationFlowController(
                                template
                            )
                        )
                    } else {
                        // Reached when the template type is unsupported or editing access is
                        // missing, and deletion mode is off.
                        showSnackbar(
                            itemBinding.root,
                            getString(R.string.alert_notification_template_cannot_be_edited)
                        )
                    }
                }
                if (deletionModeEnabled) {
                    itemBinding.enableNotification.gone()
                    itemBinding.selectForDeletion.visible()
                    // The listener is removed before isChecked is set. Otherwise a recycled
                    // holder's old listener would fire and overwrite the selection of the template
                    // it showed before.
                    itemBinding.selectForDeletion.setOnCheckedChangeListener(null)
                    itemBinding.selectForDeletion.isChecked = template.selectedForDeletion
                    itemBinding.selectForDeletion.setOnCheckedChangeListener { _, isChecked ->
                        template.selectedForDeletion = isChecked
                        // The count is taken over the whole list, not just the visible rows. The
                        // parent gets the count, and the delete button is enabled only when the
                        // count is above zero.
                        val selectedCount = templates.count { it.selectedForDeletion }
                        notificationController?.handleViewEvent(
                            NotificationTabControllerViewEvent.UpdateSelectedCountView(selectedCount)
                        )
                        notificationController?.handleViewEvent(
                            if (selectedCount != 0) NotificationTabControllerViewEvent.EnableDeleteSelectedButton
                            else NotificationTabControllerViewEvent.DisableDeleteSelectedButton
                        )
                    }
                } else {
                    itemBinding.enableNotification.visible()
                    itemBinding.selectForDeletion.gone()
                    // The listener is also cleared in normal mode so a hidden checkbox never
                    // writes into a template.
                    itemBinding.selectForDeletion.setOnCheckedChangeListener(null)
                    itemBinding.selectForDeletion.isChecked = template.selectedForDeletion
                }
            }
        }
    }

    /**
     * Decides whether a template can be edited. A null type is unsupported, and
     * PARAMETER_IN_MESSAGE and SPEED have extra checks on their JSON parameters. The final
     * contains check holds for any non-null NotificationType.
     */
    private fun isNotificationTemplateSupport(template: NotificationTemplateModel) = when {
        template.controlType == null -> false
        template.controlType == NotificationType.PARAMETER_IN_MESSAGE -> {
            // An empty string or the literal text "null" is treated as an empty JSON object, which
            // counts as supported.
            val controlParameters = if (template.controlParameters.isNotEmpty() && template.controlParameters != "null") {
                JsonParser().parse(template.controlParameters).asJsonObject
            } else {
                JsonObject()
            }
            // For example, {"kind":2} is unsupported, while {"kind":0} or {} is supported.
            if (controlParameters.has("kind") && controlParameters["kind"].asInt != 0) {
                false
            } else {
                NotificationType.values().contains(template.controlType)
            }
        }
        template.controlType == NotificationType.SPEED -> {
            val controlParameters = if (template.controlParameters.isNotEmpty() && template.controlParameters != "null") {
                JsonParser().parse(template.controlParameters).asJsonObject
            } else {
                JsonObject()
            }
            // Any min_idle_time key makes a SPEED template unsupported, whatever its value. For
            // example, {"min_idle_time":0} is still rejected.
            if (controlParameters.has("min_idle_time")) {
                false
            } else {
                NotificationType.values().contains(template.controlType)
            }
        }
        else -> NotificationType.values().contains(template.controlType)
    }

    private fun loadNotificationTemplates() {
        // The progress bar stays visible until onNotificationTemplates hides it.
        showProgressBar()
        presenter.loadNotificationTemplates()
    }

    companion object {
        /**
         * A constant name for this controller.
         */
        const val TAG = "NotificationTemplateController"
    }
}
