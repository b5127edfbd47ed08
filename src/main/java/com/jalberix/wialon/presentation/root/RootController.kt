/*
 * Hosts the app's bottom navigation and one child Conductor router whose root controller is
 * replaced whenever a tab is picked. Before leaving a tab it can snapshot that router into a
 * SparseArray keyed by tab id, so returning to tabs 0, 1, 2 or 4 restores the earlier backstack
 * instead of building a fresh root. The presenter drives the menu, the badges and several dialogs
 * (rate, survey, feedback, push setup, expiration, user messages), and each dialog button is
 * forwarded back to the presenter. onCreateView must run first because it creates the child router
 * that selection, saving and forwarding use. A notification name read from the launching intent in
 * onContextAvailable is consumed once in onAttach.
 */
package com.jalberix.wialon.presentation.root

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.google.android.play.core.review.ReviewManagerFactory
import com.jalberix.wialon.R
import com.jalberix.wialon.databinding.ContentRootBinding
import com.jalberix.wialon.databinding.ControllerRootBinding
import com.jalberix.wialon.domain.Features
import com.jalberix.wialon.domain.entities.UserMessage
import com.jalberix.wialon.presentation.BaseMvpView
import com.jalberix.wialon.presentation.BaseViewStateController
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.presentation.customtab.CustomController
import com.jalberix.wialon.presentation.dashboard.DashboardController
import com.jalberix.wialon.presentation.geofences.GeoFencesContentController
import com.jalberix.wialon.presentation.main.MainContentController
import com.jalberix.wialon.presentation.map.MapController
import com.jalberix.wialon.presentation.model.NavigationMenuItemModel
import com.jalberix.wialon.presentation.notifications.NotificationController
import com.jalberix.wialon.presentation.notifications.history.NotificationHistoryController
import com.jalberix.wialon.presentation.reports.ReportsController
import com.jalberix.wialon.presentation.settings.SettingsController
import com.jalberix.wialon.presentation.support.getDeviceNameForNotification
import com.jalberix.wialon.presentation.support.common.createFeedbackDialog
import com.jalberix.wialon.presentation.support.common.createRateDialog
import com.jalberix.wialon.presentation.support.common.createSurveyDialog
import com.jalberix.wialon.presentation.support.common.showMultipleMessageDialog
import com.jalberix.wialon.presentation.support.common.showOkDialog
import com.jalberix.wialon.presentation.support.common.showYesNoDialog
import com.jalberix.wialon.presentation.video.VideoListController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * Acts as both the MVP view for RootPresenter and a BaseMvpView that passes update and visibility
 * calls on to whatever controller is on top of the child router.
 */
class RootController : BaseViewStateController<RootContract.ContractView, RootContract.Presenter, RootState>(),
    RootContract.ContractView, BaseMvpView {

    /**
     * isKeyboardShown lives on the companion, so it is one flag shared by every instance and
     * readable from elsewhere without a reference to this controller.
     */
    companion object {
        const val TAG = "RootController"
        /**
         * Bundle key under which the per-tab router snapshots are written in onSaveInstanceState
         * and read back in onRestoreInstanceState.
         */
        private const val ROUTER_STATES_KEY = "STATE"
        var isKeyboardShown = false
    }

    /**
     * Created in onCreateView; update, isVisible, saving and tab selection all assume it is
     * already initialized.
     */
    private lateinit var childRouter: Router

    /**
     * Maps tab id to a saved child-router bundle; a tab with no entry gets a new root when
     * selected.
     */
    private var routerStates = SparseArray<Bundle>()
    /**
     * -1 means no tab has been selected yet, which disables the save/restore path on the first
     * selection.
     */
    private var currentSelectedItemId = -1
    /**
     * When false, the next selection neither saves the current tab nor restores the target tab; it
     * is cleared before the forced jump to notifications and set to true after every selection
     * that builds a new root.
     */
    var saveState = false
    /**
     * Pending notification name from the launching intent, shown and cleared in onAttach.
     */
    var notificationName: String? = null

    /**
     * The dialog references let each show method skip creating a second copy while one is still
     * showing.
     */
    private var rateDialog: AlertDialog? = null
    private var feedbackDialog: AlertDialog? = null
    private var surveyDialog: AlertDialog? = null
    /**
     * Looked up lazily from the activity the first time the keyboard observer is attached, then
     * reused.
     */
    private var rootView: RelativeLayout? = null
    private lateinit var binding: ControllerRootBinding
    private lateinit var bindingContent: ContentRootBinding

    /**
     * Slides the bottom bar by its own height over 200 ms; when hiding, the content frame's height
     * becomes -1 (MATCH_PARENT) so it can fill the area the bar leaves.
     */
    fun toggleBottomNavigation(show: Boolean) {
        val bottomView = view?.findViewById<ConstraintLayout>(R.id.bottomView)
        val frameLayout = view?.findViewById<FrameLayout>(R.id.contentView)
        val height = bottomView?.height?.toFloat() ?: 0f
        if (show) {
            bottomView?.animate()?.setDuration(200)?.translationY(0f)
            frameLayout?.layoutParams?.height = 0
        } else {
            bottomView?.animate()?.setDuration(200)?.translationY(height)
            frameLayout?.layoutParams?.height = -1
        }
    }

    /**
     * The keyboard counts as shown when the part of the window hidden from the visible frame
     * exceeds a quarter of the root height: with a 2000 px root and a 1200 px visible frame, 800 >
     * 500 gives true; a 1900 px frame gives 100 < 500, false.
     */
    private val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {

        val rect = Rect()
        rootView?.getWindowVisibleDisplayFrame(rect)

        rootView?.let {
            val screenHeight = it.rootView.height
            val keypadHeight = screenHeight - rect.height()
            val keipadHeight = 0.25 * screenHeight
            isKeyboardShown = keypadHeight.toDouble() > keipadHeight
        }
    }


    /**
     * Called every time the feedback dialog opens; each feedback callback removes the listener
     * again.
     */
    private fun setKeyboardObserver() {
        if (rootView == null) {
            rootView = activity!!.findViewById(R.id.layout)
        }
        rootView?.let {
            it.viewTreeObserver?.addOnGlobalLayoutListener(globalLayoutListener)
        }
    }

    private fun removeKeyboardObserver() {
        rootView?.let {
            it.viewTreeObserver?.removeOnGlobalLayoutListener(globalLayoutListener)
        }
    }


    /**
     * The three callbacks map to rate, later and needs-work in the presenter; the dialog is
     * created and shown only if none is currently showing.
     */
    override fun showRateMeDialog() {
        if (rateDialog?.isShowing != true) {
            activity?.let {
                rateDialog = createRateDialog(
                    it,
                    it.getString(R.string.whether_you_like_the_app),
                    it.getString(R.string.how_are_we_doing),
                    { presenter.onRateClicked() },
                    { presenter.onRateLaterClicked() },
                    { presenter.onNeedsWorkClicked() })
                rateDialog!!.show()
            }
        }
    }

    /**
     * The survey URL is read from resources only when OK is clicked, then handed to the presenter.
     */
    override fun showSurveyDialog() {
        if (surveyDialog?.isShowing != true) {
            activity?.let {
                surveyDialog = createSurveyDialog(it,
                    it.getString(R.string.survey_descrription),
                    { presenter.onSurveyOkClicked(activity!!.getString(R.string.survey_url)) },
                    { presenter.onSurveyLaterClicked() },
                    { presenter.onSurveyNoClicked() })
                surveyDialog!!.show()
            }
        }
    }

    /**
     * Uses the Play In-App Review API; if the review-info request fails, the Play Store page opens
     * instead, and the result of the launched flow is ignored.
     */
    override fun showSystemRateDialog() {
        val manager = ReviewManagerFactory.create(activity!!)
        val request = manager.requestReviewFlow()
        request.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val reviewInfo = task.result
                val flow = manager.launchReviewFlow(activity!!, reviewInfo)
                flow.addOnCompleteListener { }
            } else {
                navigateToPlayStore()
            }
        }
    }

    private fun navigateToPlayStore() {
        val appPackageName = activity!!.packageName
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=$appPackageName")
                )
            )
        } catch (ignored: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
                )
            )
        }
    }

    /**
     * The keyboard observer is attached before the dialog is built, so isKeyboardShown is tracked
     * while the user types; both submit and no-thanks detach it.
     */
    override fun showFeedbackDialog() {
        if (feedbackDialog?.isShowing != true) {
            activity?.let {
                setKeyboardObserver()
                feedbackDialog = createFeedbackDialog(
                    it,
                    it.getString(R.string.tell_us_a_bit_about),
                    (view as ViewGroup),
                    { presenter.onNeedsWorkSubmitted(it); removeKeyboardObserver() },
                    { presenter.onNoThanksClicked();removeKeyboardObserver() })
                feedbackDialog!!.show()
                // AlertDialog buttons exist only after show(), so the positive button is disabled
                // right after the call; submitting starts blocked.
                feedbackDialog?.getButton(AlertDialog.BUTTON_POSITIVE)?.isEnabled = false

            }
        }
    }

    override fun createViewState(): RootState {
        return RootState()
    }

    /**
     * The presenter comes from the injected component rather than being constructed here.
     */
    override fun createPresenter(): RootPresenter {
        return component.rootPresenter
    }

    override fun onNewViewStateInstance() {
        //nothing
    }

    override fun selectTab(tab: Int) {
    }

    /**
     * Binds the child router to the contentView container inside the navigation view.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        binding = ControllerRootBinding.inflate(inflater, container, false)
        bindingContent = binding.contentRoot
        childRouter = getChildRouter(bindingContent.navigationViews.findViewById<ViewGroup>(R.id.contentView)!!)
        bindingContent.navigationViews.setOnNavigationItemSelectedListener { id, model -> onBottomNavigationItemSelected(id, model) }
        bindingContent.navigationViews.setOnAnyItemClicked { presenter.onAnyTabClicked() }
        // When tab snapshots exist (after a restore), the child router is rebound so its
        // controllers get views inside the new layout.
        if (routerStates.size() != 0)
            childRouter.rebindIfNeeded()
        return binding.root
    }


    /**
     * Starts the presenter's regular event updates on every attach; the pending notification name
     * is cleared after use so a later reattach does not reopen the notifications tab.
     */
    override fun onAttach(view: View) {
        super.onAttach(view)
        presenter.onViewAttached()
        presenter.startRegularAvailableEventsUpdate()
        if (!notificationName.isNullOrEmpty()) {
            showNotificationsScreen(notificationName)
            notificationName = null
        }
        if (activity is MainActivity) {
            (activity as MainActivity).unitTraceViewModel?.init()
        }
    }

    /**
     * Returns early when the list is empty or there is no view.
     */
    override fun setMenu(items: List<NavigationMenuItemModel>) {
        if (items.isEmpty() || view == null) {
            return
        }
        // Items disabled by features are dropped; the current selection is kept if it survives the
        // filter, otherwise the first remaining item becomes selected, e.g. current id 5 with the
        // dashboard filtered out switches to filteredItems[0].id.
        val filteredItems = arrayListOf<NavigationMenuItemModel>()
        items.forEach {
            if (!it.isDisabledByFeatures) {
                filteredItems.add(it)
            }
        }
        if (currentSelectedItemId != -1) {
            if (!filteredItems.map { it.id }.contains(currentSelectedItemId)) {
                currentSelectedItemId = filteredItems[0].id
            }
        } else {
            currentSelectedItemId = filteredItems[0].id
        }
        bindingContent.navigationViews.fillMenuItems(filteredItems, currentSelectedItemId)
        bindingContent.navigationViews.selectTab(currentSelectedItemId)
    }

    /**
     * Does nothing unless notifications are available; the work is posted to the view's queue so
     * it runs on the main thread after pending layout.
     */
    override fun showNotificationsScreen(notificationName: String?) {
        if (Features.isNotificationsAvailable()) {
            view?.post {
                // From another tab, saveState is cleared so the switch skips saving and restoring,
                // and the name travels as the selection param into the new NotificationController.
                if (currentSelectedItemId != 3) {
                    saveState = false
                    bindingContent.navigationViews.selectTab(3, notificationName)
                } else {
                    // Already on the notifications tab, a non-empty name only updates the filter
                    // of a NotificationHistoryController that is on top of the child backstack;
                    // otherwise nothing changes.
                    if (!notificationName.isNullOrEmpty()) {
                        val notificationController = childRouter.getControllerWithTag("NotificationController") as NotificationController
                        notificationController.apply {
                            if (childRouter?.backstack?.isNotEmpty() == true && childRouter?.backstack?.last()
                                    ?.controller is NotificationHistoryController
                            ) {
                                (childRouter?.backstack?.last()?.controller as NotificationHistoryController).updateFiltering(
                                    notificationName
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Tab 6 is the settings tab built in onBottomNavigationItemSelected.
     */
    override fun showSettingsScreen() {
        if (view == null) {
            return
        }
        bindingContent.navigationViews.selectTab(6)
    }

    /**
     * Reads the extra here so it is already set when onAttach checks it.
     */
    override fun onContextAvailable(context: Context) {
        super.onContextAvailable(context)
        if (activity!!.intent.hasExtra("notification_name")) {
            notificationName =
                activity!!.intent.extras?.getString("notification_name")
        }
    }

    /**
     * Only tab 2 is honored; its params reach ReportsController through the selection listener,
     * and any other id is ignored.
     */
    fun changeTab(tabId: Int, params: Any?) {
        if (view == null) return
        when (tabId) {
            2 -> {
                bindingContent.navigationViews.selectTab(tabId, params)
            }
        }
    }

    // Tab ids: 0 main, 1 map, 2 reports, 3 notifications, 4 geofences,
    // 5 dashboard, 6 settings, 7 custom, 8 video
    private fun onBottomNavigationItemSelected(itemId: Int, param: Any?): Boolean {
        // With an external link configured, tab 7 opens the browser and returns true without
        // touching the router or currentSelectedItemId; every other tab switches the window to
        // hidden keyboard with pan mode.
        if (itemId == 7 && NavigationMenuItemModel.isExternalLink) {
            navigateToBrowser(NavigationMenuItemModel.customMenuUrl)
            return true
        } else {
            activity?.window?.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
            )
        }

        // Save/restore applies only after a first selection and while saveState is true; tabs 6
        // and 3 are never snapshotted, so they are always rebuilt.
        if (currentSelectedItemId != -1 && saveState) {
            if (currentSelectedItemId != 6 && currentSelectedItemId != 3) {
                saveStateFromCurrentTab(currentSelectedItemId)
                runBlocking {
                    withContext(Dispatchers.IO) {
                    }
                }
            }

            // Only tabs 0, 1, 2 and 4 can be restored; the reports tab still notifies the
            // presenter when restored.
            if (itemId == 0 || itemId == 1 || itemId == 2 ||
                itemId == 4
            ) {
                if (itemId == 2) {
                    presenter.onReportsTabClicked()
                }
                // The whole backstack, root included, is popped so the restored snapshot does not
                // stack on old controllers; setPopsLastView(true) allows removing the last
                // controller only for the duration of this call.
                clearStateFromChildRouter()
                // With no snapshot for the tab this yields null and control falls through to build
                // a new root.
                tryToRestoreStateFromNewTab(itemId)?.let {
                    view?.post {
                        childRouter.restoreInstanceState(it)
                        (childRouter.backstack.first().controller as? RootChild)?.applyParam(param)
                        // On the restore path currentSelectedItemId changes only inside the posted
                        // block, while true is returned at once.
                        childRouter.rebindIfNeeded()
                        currentSelectedItemId = itemId
                    }
                    return true
                }
            }
        }

        // Reached on a first selection, after a forced switch, for tabs without snapshots, or for
        // tabs without a snapshot yet.
        saveState = true
        currentSelectedItemId = itemId

        when (itemId) {
            0 -> {
                childRouter.setRoot(RouterTransaction.with(MainContentController()))
                return true
            }
            1 -> {
                childRouter.setRoot(RouterTransaction.with(MapController()))
                return true
            }
            2 -> {
                presenter.onReportsTabClicked()
                // The selection param is passed to ReportsController's constructor, which is how
                // changeTab's params arrive.
                childRouter.setRoot(RouterTransaction.with(ReportsController(param)))
                return true
            }
            3 -> {
                // The tag lets showNotificationsScreen find this controller with
                // getControllerWithTag.
                childRouter.setRoot(
                    RouterTransaction.with(NotificationController(param as? String))
                        .tag("NotificationController")
                )
                return true
            }
            4 -> {
                val transaction = RouterTransaction.with(GeoFencesContentController())
                // Geofences is the only tab whose root is pushed with a fade transition.
                transaction.pushChangeHandler(FadeChangeHandler())
                childRouter.setRoot(transaction)
                return true
            }
            6 -> {
                childRouter.setRoot(RouterTransaction.with(SettingsController()))
                return true
            }
            7 -> {
                // The in-app custom tab uses resize mode instead of pan, applied after the root is
                // set.
                childRouter.setRoot(RouterTransaction.with(CustomController()))
                activity?.window?.setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                )
                return true
            }
            5 -> {
                childRouter.setRoot(RouterTransaction.with(DashboardController()))
                return true
            }
            8 -> {
                childRouter.setRoot(RouterTransaction.with(VideoListController()))
                return true
            }
            else -> return false
        }
    }

    private fun navigateToBrowser(menuUrl: String) {
        val browserIntent = Intent(Intent.ACTION_VIEW)
        val url = if (!(menuUrl.startsWith("http://") || menuUrl.startsWith("https://"))) {
            "http://$menuUrl"
        } else menuUrl
        browserIntent.data = Uri.parse(url)
        startActivity(browserIntent)
    }

    /**
     * A ready report only adds a badge to the reports tab (2).
     */
    override fun onReportReady() {
        showReportsBadge()
    }

    override fun showNotificationsBadge() {
        if (view == null) {
            return
        }
        bindingContent.navigationViews.addBadgeToTab(3)
    }

    /**
     * Clearing the notifications badge also cancels every status-bar notification posted by the
     * app.
     */
    override fun hideNotificationsBadge() {
        if (view == null) {
            return
        }
        val manager = activity?.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
        manager?.cancelAll()
        bindingContent.navigationViews.removeBadge(3)
    }

    override fun showSettingsBadge() {
        showSettingsMenuItemBadge()
    }

    override fun showReportsBadge() {
        if (view == null) {
            return
        }
        bindingContent.navigationViews.addBadgeToTab(2)
    }

    override fun hideReportsBadge() {
        if (view == null) {
            return
        }
        bindingContent.navigationViews.removeBadge(2)
    }

    override fun hideSettingsBadge() {
        if (view == null) {
            return
        }
        bindingContent.navigationViews.removeBadge(6)
    }

    private fun showSettingsMenuItemBadge() {
        if (view == null) {
            return
        }
        bindingContent.navigationViews.addBadgeToTab(6)
    }

    /**
     * Returns null for tabs never saved, which sends selection down the new-root path.
     */
    private fun tryToRestoreStateFromNewTab(containerId: Int): Bundle? {
        return routerStates[containerId]
    }

    private fun clearStateFromChildRouter() {
        childRouter.apply {
            setPopsLastView(true)
            popToRoot()
            if (childRouter.backstack.isNotEmpty()) {
                childRouter.popCurrentController()
            }
            setPopsLastView(false)
        }
    }

    /**
     * Snapshots the whole child router under the tab id, replacing any earlier snapshot for that
     * tab.
     */
    private fun saveStateFromCurrentTab(selectedTabId: Int) {
        val bundle = Bundle()
        childRouter.saveInstanceState(bundle)
        routerStates.put(selectedTabId, bundle)
    }

    /**
     * The current tab is saved first so the written array includes its latest backstack.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        saveStateFromCurrentTab(currentSelectedItemId)
        outState.putSparseParcelableArray(ROUTER_STATES_KEY, routerStates)
        super.onSaveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // A missing entry yields an empty array, so every tab is rebuilt on next selection.
        routerStates = savedInstanceState.getSparseParcelableArray(ROUTER_STATES_KEY) ?: SparseArray()
    }

    /**
     * Forwards only to the top controller of the child backstack, and only if it is a BaseMvpView.
     */
    override fun update(isActive: Boolean) {
        if (childRouter.backstack.isNotEmpty()) {
            (childRouter.backstack.last().controller as? BaseMvpView)?.update(isActive)
        }
    }

    override fun isVisible(isVisible: Boolean) {
        if (childRouter.backstack.isNotEmpty()) {
            (childRouter.backstack.last().controller as? BaseMvpView)?.isVisible(isVisible)
        }
    }

    /**
     * When the activity stops, the presenter switches to its background update schedule.
     */
    override fun onActivityStopped(activity: Activity) {
        super.onActivityStopped(activity)
        presenter.startBackgroundAvailableEventsUpdate()
    }

    /**
     * After the user confirms, notification permission is requested when not granted, then
     * checkPushes runs immediately with app name, package and device name without waiting for the
     * permission result.
     */
    override fun requestEnablingNotification() {
        activity?.let {
            showYesNoDialog(
                it,
                it.getString(R.string.notifications_dialog_phrase),
                {
                    val currentActivity = activity
                    if (currentActivity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ContextCompat.checkSelfPermission(currentActivity, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(currentActivity, arrayOf(Manifest.permission.POST_NOTIFICATIONS), 112)
                        }
                    }
                    presenter.checkPushes(
                        resources!!.getString(R.string.app_name),
                        activity!!.packageName,
                        getDeviceNameForNotification()
                    )
                }
            )
        }
    }

    /**
     * Yes updates the existing push registration; no registers a new one, both with the same app
     * name, package and device name.
     */
    override fun requestAvoidDuplication() {
        activity?.let {
            showYesNoDialog(it,
                it.getString(R.string.remove_remote_apps_body), {
                    presenter.updatePushes(resources!!.getString(R.string.app_name), activity!!.packageName, getDeviceNameForNotification())
                }) { presenter.registerPushes(resources!!.getString(R.string.app_name), activity!!.packageName, getDeviceNameForNotification()) }
        }
    }

    /**
     * Returns silently if the controller has no activity or resources; zero days uses a fixed
     * string, other counts pick a plural, e.g. 3 selects the quantity form for 3 and inserts it
     * into the expiration sentence.
     */
    override fun showAccountExpirationAlert(daysLeft: Int) {
        val act = activity ?: return
        val resources = this.resources ?: return

        val message = when (daysLeft) {
            0 -> resources.getString(R.string.settings_account_expires)
            else -> resources.getString(
                R.string.settings_account_expires_in_n_days,
                resources.getQuantityString(R.plurals.daysLeft, daysLeft, daysLeft)
            )
        }
        showOkDialog(
            act,
            message,
            act.getString(R.string.app_name),
            { presenter.onAccountExpirationAlertMessageOkClicked() }
        )
    }

    /**
     * No dialog is shown when the body or message id is null; the head is passed even if it is
     * null.
     */
    override fun showSingleNewMessageAlert(userMessage: UserMessage) {
        val act = activity ?: return
        val message = userMessage.body ?: return
        val messageId = userMessage.messageId ?: return

        showOkDialog(
            act,
            message,
            userMessage.head,
            { presenter.onAlertMessageOkClicked(messageId) }
        )
    }

    /**
     * Expects at least three space-separated tokens, filled in order into the format string, so "A
     * B C" fills its three slots; fewer tokens throw IndexOutOfBoundsException.
     */
    override fun showLocalExpiredAlert(dateOfExpiration: String) {
        val date = dateOfExpiration.split(" ")
        val expiredDateText = String.format(
            resources!!.getString(R.string.local_expiried_soon_1day_2month_3year),
            date[0], date[1], date[2]
        )
        presenter.showLocalExpiredAlert(expiredDateText)
    }

    /**
     * OK reports the message id as acknowledged, while show all passes the same id to
     * onShowAllClicked.
     */
    override fun showMultipleNewMessagesAlert(userMessage: UserMessage) {
        val act = activity ?: return
        val message = userMessage.body ?: return
        val messageId = userMessage.messageId ?: return

        showMultipleMessageDialog(
            act,
            message,
            userMessage.head,
            { presenter.onAlertMessageOkClicked(messageId) },
            { presenter.onShowAllClicked(messageId) }
        )
    }

    /**
     * A tab root implementing this receives the selection param after its tab's router state is
     * restored, since a restored controller was not built with that param.
     */
    interface RootChild {
        fun applyParam(param: Any?)
    }
}
