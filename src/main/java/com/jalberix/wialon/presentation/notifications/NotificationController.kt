/*
 * Runs the notifications screen: a toolbar plus two tabs whose content is swapped, in a child
 * router, between a history list and a template list. Commands go down to whichever child is on
 * top via handleViewEvent, and children report back through this class's own handleViewEvent to
 * toggle buttons and show the selected count. The count is also kept in the activity-scoped view
 * model for the delete prompt. The presenter stores the chosen tab and checks push setup. Creating
 * a template opens a type dialog and pushes a flow controller on the parent router, whose status
 * event triggers a snackbar and a template reload.
 */
package com.jalberix.wialon.presentation.notifications

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.tabs.TabLayout
import com.jalberix.wialon.R
import com.jalberix.wialon.databinding.ControllerNotificationsBinding
import com.jalberix.wialon.domain.entities.NotificationType.GEOFENCES
import com.jalberix.wialon.domain.entities.NotificationType.PARAMETER_IN_MESSAGE
import com.jalberix.wialon.domain.entities.NotificationType.SOS
import com.jalberix.wialon.domain.entities.NotificationType.SPEED
import com.jalberix.wialon.domain.entities.NotificationType.SPEED_GIS
import com.jalberix.wialon.presentation.BaseController
import com.jalberix.wialon.presentation.ControllerEvent
import com.jalberix.wialon.presentation.ControllerEventListener
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.presentation.notifications.NotificationContract.ContractView
import com.jalberix.wialon.presentation.notifications.NotificationContract.Presenter
import com.jalberix.wialon.presentation.notifications.NotificationTab.HISTORY
import com.jalberix.wialon.presentation.notifications.NotificationTab.TEMPLATES
import com.jalberix.wialon.presentation.notifications.flow.NotificationFlowController
import com.jalberix.wialon.presentation.notifications.flow.type.NotificationProcessingStatus.SUCCESS
import com.jalberix.wialon.presentation.notifications.flow.type.createNotificationTypeSelectionDialog
import com.jalberix.wialon.presentation.notifications.history.NotificationHistoryController
import com.jalberix.wialon.presentation.notifications.templates.NotificationTemplateController
import com.jalberix.wialon.presentation.notifications.templates.NotificationTemplateModel
import com.jalberix.wialon.presentation.notifications.templates.NotificationTemplateModel.Companion.alarmNotificationTemplate
import com.jalberix.wialon.presentation.notifications.templates.NotificationTemplateModel.Companion.geofenceNotificationTemplate
import com.jalberix.wialon.presentation.notifications.templates.NotificationTemplateModel.Companion.paramInMessageTemplate
import com.jalberix.wialon.presentation.notifications.templates.NotificationTemplateModel.Companion.speedNotificationTemplate
import com.jalberix.wialon.presentation.notifications.viewevents.NotificationControllerViewEvent
import com.jalberix.wialon.presentation.notifications.viewevents.NotificationControllerViewEvent.DeleteSelected
import com.jalberix.wialon.presentation.notifications.viewevents.NotificationControllerViewEvent.EnableDeletionMode
import com.jalberix.wialon.presentation.notifications.viewevents.NotificationControllerViewEvent.SelectAll
import com.jalberix.wialon.presentation.notifications.viewevents.NotificationControllerViewEvent.UnselectAll
import com.jalberix.wialon.presentation.notifications.viewevents.NotificationControllerViewEvent.UpdateRecyclerView
import com.jalberix.wialon.presentation.notifications.viewevents.NotificationTabControllerViewEvent
import com.jalberix.wialon.presentation.notifications.viewevents.NotificationTabControllerViewEvent.DisableDeleteSelectedButton
import com.jalberix.wialon.presentation.notifications.viewevents.NotificationTabControllerViewEvent.DisableSelectForDeletionButton
import com.jalberix.wialon.presentation.notifications.viewevents.NotificationTabControllerViewEvent.EnableDeleteSelectedButton
import com.jalberix.wialon.presentation.notifications.viewevents.NotificationTabControllerViewEvent.EnableSelectForDeletionButton
import com.jalberix.wialon.presentation.notifications.viewevents.NotificationTabControllerViewEvent.UpdateSelectedCountView
import com.jalberix.wialon.presentation.notifications.viewevents.ViewEvent
import com.jalberix.wialon.presentation.notifications.viewevents.ViewEventHandler
import com.jalberix.wialon.presentation.support.common.showSnackbar
import com.jalberix.wialon.presentation.support.gone
import com.jalberix.wialon.presentation.support.getDeviceNameForNotification
import com.jalberix.wialon.presentation.support.invisible
import com.jalberix.wialon.presentation.support.visible
import com.jalberix.wialon.presentation.util.disable
import com.jalberix.wialon.presentation.util.enable

/**
 * Acts as the presenter's ContractView and as a ViewEventHandler, so child controllers can send it
 * NotificationTabControllerViewEvent updates such as the selected count.
 */
class NotificationController(
    /** The name of the tapped system notification, handed once to the history that this tab opens. */
    private var nameFromSystemNotification: String? = null
) : BaseController<ContractView, Presenter>(), ContractView, ViewEventHandler {
    companion object {
        const val TAG = "NotificationController"
    }

    private lateinit var binding: ControllerNotificationsBinding
    /**
     * Kept so onDestroyView can dismiss a delete prompt that is still showing when the view goes
     * away.
     */
    private var notificationDeletionDialog: AlertDialog? = null
    /**
     * Built on demand in selectNotificationType and reset to null in onDestroyView, so each new
     * view gets a dialog built against the current activity.
     */
    private var notificationTypeSelectionDialog: AlertDialog? = null

    /**
     * The lazy delegate caches whatever the first read returns, so the first read has to happen
     * while a view exists; in this file that is the navigation started from onAttach or from a tab
     * or toolbar event.
     */
    val childRouter: Router? by lazy {
        view?.let { getChildRouter(binding.controllerContainer) }
    }
    /**
     * Obtained from MainActivity's ViewModelProvider, so the selected count lives at activity
     * scope rather than with this controller; reading it while detached throws.
     */
    private val viewModel: NotificationViewModel by lazy {
        val activity = activity ?: throw IllegalStateException("Controller is not attached to activity")
        ViewModelProvider(activity as MainActivity)[NotificationViewModel::class.java]
    }

    /**
     * The presenter comes from the dependency component exposed by BaseController.
     */
    override fun createPresenter(): Presenter = component.notificationPresenter

    /**
     * Opening a template from the event passes false as isNotificationCreating, which puts the
     * flow in edit mode; a processing status from the flow is handled in the branch below.
     */
    override val controllerEventListener = object : ControllerEventListener {
        override fun onControllerEvent(controllerEvent: ControllerEvent) {
            when (controllerEvent) {
                is OnNavigateToNotificationFlowController ->
                    navigateToNotificationFlowController(false, controllerEvent.notificationTemplate)
                is NotificationFlowController.OnNotificationProcessingStatus -> {
                    // Only SUCCESS shows the snackbar; any other status still falls through to the
                    // template list refresh.
                    if (controllerEvent.notificationProcessingStatus == SUCCESS) {
                        showSnackbar(
                            binding.root,
                            getString(R.string.successfully_created),
                            R.color.background_success
                        )
                    }
                    // The refresh is sent only when the top child is the template list; with the
                    // history tab showing nothing is sent.
                    notificationChildController.let {
                        if (it is NotificationTemplateController) {
                            it.handleViewEvent(UpdateRecyclerView)
                        }
                    }
                }
            }
        }
    }

    /**
     * On activation, re-sends UpdateRecyclerView so the template list reloads; nothing happens
     * when inactive or when the history tab is on top.
     */
    override fun update(isActive: Boolean) {
        if (isActive) {
            notificationChildController.let {
                if (it is NotificationTemplateController) {
                    it.handleViewEvent(UpdateRecyclerView)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        // attachToParent is false because the returned root is attached to the container by the
        // framework, not by the inflater.
        binding = ControllerNotificationsBinding.inflate(inflater, container, false)

        // These steps only register listeners; no child controller is set until onAttach restores
        // the stored tab.
        setupToolbar()
        setupTabLayout()

        return binding.root
    }

    override fun onAttach(view: View) {
        super.onAttach(view)

        // HISTORY sets the history child directly, while TEMPLATES selects the tab at the enum's
        // ordinal, which fires the tab listener and sets the template child. This relies on the
        // enum order matching tab positions, the same mapping the listener applies in reverse
        // (position 0 is HISTORY).
        presenter.getNotificationTab().let {
            when (it) {
                HISTORY ->
                    navigateToNotificationHistoryController()
                TEMPLATES ->
                    binding.tabLayout.getTabAt(it.ordinal)?.select()
            }
        }
    }

    /**
     * Both dialogs are dismissed before the view is torn down. Only the type dialog is reset to
     * null, so selectNotificationType builds a fresh one for the next view.
     */
    override fun onDestroyView(view: View) {
        notificationDeletionDialog?.dismiss()
        notificationTypeSelectionDialog?.dismiss()
        notificationTypeSelectionDialog = null

        super.onDestroyView(view)
    }

    /**
     * Called by the presenter, which may answer after the view is gone, so the guard prevents
     * touching a stale binding.
     */
    override fun onNotificationTemplateCreatingAccess(hasAccess: Boolean) {
        if (view == null) {
            return
        }

        if (hasAccess) {
            binding.createNotificationTemplate.visible()
        } else {
            binding.createNotificationTemplate.invisible()
        }
    }

    /**
     * popToRoot on the parent router removes the pushed flow controller, then the template list is
     * reloaded if that tab is on top.
     */
    override fun onNotificationTemplateCreated() {
        parentController?.router?.popToRoot()

        notificationChildController.let {
            if (it is NotificationTemplateController) {
                it.handleViewEvent(UpdateRecyclerView)
            }
        }
    }

    /**
     * Every branch touches binding, so events arriving without a view are dropped.
     */
    override fun handleViewEvent(viewEvent: ViewEvent) {
        if (view == null) {
            return
        }

        when (viewEvent) {
            is UpdateSelectedCountView -> {
                // Stored so deleteNotifications can choose singular or plural wording; for
                // example, a count of 3 shows "3" in the badge.
                viewModel.setSelectedNotificationCount(viewEvent.count)
                binding.selectedCount.text = "${viewEvent.count}"

                // A count of zero hides the badge entirely instead of showing "0".
                if (viewEvent.count == 0) {
                    binding.selectedCount.gone()
                } else {
                    binding.selectedCount.visible()
                }
            }
            is EnableSelectForDeletionButton ->
                binding.selectForDeletion.enable()
            is DisableSelectForDeletionButton ->
                binding.selectForDeletion.disable()
            is EnableDeleteSelectedButton ->
                binding.deleteSelected.enable()
            is DisableDeleteSelectedButton ->
                binding.deleteSelected.disable()
            is NotificationTabControllerViewEvent.DisableDeletionMode -> {
                if (view != null) {
                    disableNotificationDeletionMode()
                }
            }
        }
    }

    /**
     * Handled by controllerEventListener, which opens the carried template in the flow for
     * editing.
     */
    data class OnNavigateToNotificationFlowController(val notificationTemplate: NotificationTemplateModel) :
        ControllerEvent

    /**
     * The navigation icon exists only in deletion mode, because enable sets it and disable clears
     * it, so this click acts as the exit from that mode.
     */
    private fun setupToolbar() {
        binding.toolbar.setNavigationOnClickListener { disableNotificationDeletionMode() }
        binding.selectForDeletion.setOnClickListener { enableNotificationDeletionMode() }
        binding.createNotificationTemplate.setOnClickListener {
            // checkPushes runs only when both the app name and the activity are available; the
            // analytics event and the type dialog follow either way.
            resources?.getString(R.string.app_name)?.let { appName ->
                activity?.let {
                    presenter.checkPushes(appName, it.packageName, getDeviceNameForNotification())
                }
            }
            presenter.postAnalyticsEvent("path_notifications_new")
            selectNotificationType()
        }
        binding.deleteSelected.setOnClickListener { deleteNotifications() }
    }

    private fun setupTabLayout() {
        binding.tabLayout.addOnTabSelectedListener(OnNotificationTabSelectedListener())
    }

    /**
     * Swaps the normal toolbar (select, create, tabs) for the deletion toolbar. The delete button
     * starts disabled until a child sends EnableDeleteSelectedButton, and the child is told to
     * enter deletion mode only after the toolbar is ready.
     */
    private fun enableNotificationDeletionMode() {
        binding.selectForDeletion.gone()
        binding.createNotificationTemplate.gone()
        binding.tabLayout.gone()

        binding.toolbar.navigationIcon = activity?.getDrawable(R.drawable.ic_close)
        binding.toolbar.title = getString(R.string.select_notifications)
        binding.deleteSelected.visible()
        binding.deleteSelected.disable()
        binding.selectAll.visible()
        // The select-all listener is attached only while deletion mode is on; each toggle forwards
        // SelectAll or UnselectAll to the top child, if there is one.
        binding.selectAll.setOnCheckedChangeListener { _, isChecked ->
            notificationChildController?.let {
                if (isChecked) {
                    it.handleViewEvent(SelectAll)
                } else {
                    it.handleViewEvent(UnselectAll)
                }
            }
        }

        notificationChildController?.handleViewEvent(EnableDeletionMode)
    }

    private fun disableNotificationDeletionMode() {
        binding.selectForDeletion.visible()
        binding.createNotificationTemplate.visible()
        binding.tabLayout.visible()

        binding.toolbar.navigationIcon = null
        binding.toolbar.title = getString(R.string.notifications)
        // Resets the badge locally; the view model count is left as it was until the next
        // UpdateSelectedCountView.
        binding.selectedCount.text = "0"
        binding.selectedCount.gone()
        binding.deleteSelected.gone()
        binding.selectAll.gone()
        // The listener is removed before unchecking, so resetting the checkbox does not send
        // UnselectAll to the child.
        binding.selectAll.setOnCheckedChangeListener(null)
        binding.selectAll.isChecked = false

        // This is the command sent down to the child, a different type from the
        // NotificationTabControllerViewEvent.DisableDeletionMode that children send up.
        notificationChildController?.handleViewEvent(NotificationControllerViewEvent.DisableDeletionMode)
    }

    /**
     * Yields the controller at the top of the child backstack if it implements ViewEventHandler.
     * It is null when there is no router, the backstack is empty or the top does not handle
     * events, and commands sent to null are silently dropped.
     */
    private val notificationChildController: ViewEventHandler?
        get() {
            childRouter?.backstack?.let {
                if (it.isNotEmpty()) {
                    val controller = it.last().controller
                    return if (controller is ViewEventHandler) controller else null
                }
            }

            return null
        }

    private fun deleteNotifications() {
        // Exactly 1 selects the singular question; 0 or any larger count selects the plural one.
        val questionResId = if (viewModel.getSelectedNotificationCount() == 1) {
            R.string.question_delete_notification
        } else {
            R.string.question_delete_notifications
        }

        // Cancel does nothing beyond closing the dialog. Delete first tells the child to remove
        // its selection, then leaves deletion mode, guarded because the click arrives after the
        // dialog was shown and the view may be gone.
        notificationDeletionDialog =
            MaterialAlertDialogBuilder(activity as Context).setMessage(getString(questionResId))
                .setNegativeButton(getString(R.string.cancel)) { _, _ -> }
                .setPositiveButton(getString(R.string.delete)) { _, _ ->
                    notificationChildController?.handleViewEvent(DeleteSelected)
                    if (view != null) {
                        disableNotificationDeletionMode()
                    }
                }.show()
    }

    private fun selectNotificationType() {
        val activity = activity
        // The dialog is built once per view and reused on later clicks. Its callback captures the
        // activity from that build.
        if (notificationTypeSelectionDialog == null && activity != null) {
            notificationTypeSelectionDialog = createNotificationTypeSelectionDialog(
                activity
            ) { notificationType ->
                when (notificationType) {
                    // Each choice opens the flow in creation mode with a new template from its
                    // factory. SPEED_GIS and SPEED share the speed template, and any other type
                    // causes no navigation.
                    SOS -> navigateToNotificationFlowController(
                        true,
                        alarmNotificationTemplate(activity)
                    )
                    GEOFENCES -> navigateToNotificationFlowController(
                        true,
                        geofenceNotificationTemplate(activity)
                    )
                    SPEED_GIS, SPEED -> navigateToNotificationFlowController(
                        true,
                        speedNotificationTemplate(activity)
                    )
                    PARAMETER_IN_MESSAGE -> navigateToNotificationFlowController(
                        true,
                        paramInMessageTemplate(activity)
                    )
                    else -> Unit
                }
            }
        }

        // On later clicks this reuses the dialog built earlier for the same view.
        notificationTypeSelectionDialog?.show()
    }

    /**
     * Position 0 maps to HISTORY and every other position to TEMPLATES; reselecting or unselecting
     * a tab causes no navigation.
     */
    private inner class OnNotificationTabSelectedListener : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab) {
            selectNotificationTab(if (tab.position == 0) HISTORY else TEMPLATES)
        }

        override fun onTabReselected(tab: TabLayout.Tab) {
            // do nothing
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {
            // do nothing
        }

        /**
         * The tab is stored in the presenter before navigating, so onAttach can restore it the
         * next time the screen is attached.
         */
        private fun selectNotificationTab(notificationTab: NotificationTab) {
            presenter.setNotificationTab(notificationTab)

            when (notificationTab) {
                HISTORY ->
                    navigateToNotificationHistoryController()
                TEMPLATES ->
                    navigateToNotificationTemplateController()
            }
        }
    }

    private fun navigateToNotificationHistoryController() {
        // setRoot replaces the whole child backstack. The also block passes the current name and
        // then clears the field, so later history roots receive null.
        childRouter?.setRoot(
            RouterTransaction.with(NotificationHistoryController(nameFromSystemNotification.also { nameFromSystemNotification = null }))
                .tag("NotificationHistoryController")
        )
    }

    private fun navigateToNotificationTemplateController() {
        // Each switch to this tab builds a new NotificationTemplateController, because setRoot
        // discards the previous child.
        childRouter?.setRoot(
            RouterTransaction.with(NotificationTemplateController()).tag("NotificationTemplateController")
        )
    }

    private fun navigateToNotificationFlowController(
        isNotificationCreating: Boolean,
        notificationTemplate: NotificationTemplateModel
    ) {
        // Pushed on the parent controller's router, so the flow covers this whole screen rather
        // than just the tab area. The false passed to the push fade keeps this screen's view in
        // place beneath the flow; the pop fade runs with true.
        parentController?.router?.pushController(
            RouterTransaction.with(
                NotificationFlowController(
                    isNotificationCreating,
                    notificationTemplate
                )
            ).pushChangeHandler(FadeChangeHandler(false))
                .popChangeHandler(FadeChangeHandler(true))
        )
    }
}
