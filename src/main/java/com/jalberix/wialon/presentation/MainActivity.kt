/*
 * Hosts the whole UI and carries out the app's screen changes. onCreate builds the Dagger graph,
 * attaches the presenter, attaches the alert router and the screen router (each restores its
 * backstack from saved state) and registers a power receiver and a connectivity callback;
 * onDestroy releases all of these. Lifecycle callbacks, power broadcasts and network changes are
 * reported to the presenter and to the alert controller, and the presenter answers through the
 * ContractView methods, such as the keep-screen-on flag and the update dialog. Sign-in navigation
 * replaces the root of the screen router; every other navigation pushes a full-screen controller
 * over it with a fade.
 */
package com.jalberix.wialon.presentation

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ActivityNotFoundException
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.Uri
import android.os.BatteryManager
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.UpdateAvailability
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.ControllerChangeHandler
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.bluelinelabs.conductor.changehandler.SimpleSwapChangeHandler
import com.jalberix.wialon.App
import com.jalberix.wialon.R
import com.jalberix.wialon.databinding.ActivityMainBinding
import com.jalberix.wialon.di.component.ActivityComponent
import com.jalberix.wialon.di.module.ActivityModule
import com.jalberix.wialon.di.module.NavigatorModule
import com.jalberix.wialon.domain.entities.VideoTimelineDomain
import com.jalberix.wialon.domain.interactor.dashboard.UnitStatus
import com.jalberix.wialon.presentation.commands.CommandController
import com.jalberix.wialon.presentation.dashboard.geofences.DashboardGeoFencesController
import com.jalberix.wialon.presentation.dashboard.geofences.units.GeoFencesUnitsController
import com.jalberix.wialon.presentation.dashboard.motionstate.units.MotionStateUnitsController
import com.jalberix.wialon.presentation.geofences.BaseGeoFencesController
import com.jalberix.wialon.presentation.geofences.geofencedetails.EditDescriptionController
import com.jalberix.wialon.presentation.geofences.geofencedetails.EditVisibilityController
import com.jalberix.wialon.presentation.geofences.geofencedetails.GeoFenceDetailsController
import com.jalberix.wialon.presentation.geofences.geofencesgroups.GeoFencesGroupDetailsController
import com.jalberix.wialon.presentation.geofences.geofencesgroups.GeoFencesGroupModel
import com.jalberix.wialon.presentation.login.CommonLoginController
import com.jalberix.wialon.presentation.login.SingleLoginController
import com.jalberix.wialon.presentation.login.SplashController
import com.jalberix.wialon.presentation.login.account.AccountsListController.Companion.StateList
import com.jalberix.wialon.presentation.main.ShareLocationController
import com.jalberix.wialon.presentation.main.units.UnitController
import com.jalberix.wialon.presentation.main.units.unitedit.UnitEditController
import com.jalberix.wialon.presentation.map.base.entities.MapCameraPosition
import com.jalberix.wialon.presentation.map.base.unittrace.UnitTraceViewModel
import com.jalberix.wialon.presentation.model.GeoFenceWithVisibleState
import com.jalberix.wialon.presentation.model.UnitModel
import com.jalberix.wialon.presentation.model.VideoFilesModel
import com.jalberix.wialon.presentation.main.visibility.ContentVisibilityController
import com.jalberix.wialon.presentation.video.unitvideo.files.VideoFilesFullScreenController
import com.jalberix.wialon.presentation.video.unitvideo.files.VideoFilesPreviewController
import com.jalberix.wialon.presentation.notifications.details.NotificationDetailsController
import com.jalberix.wialon.presentation.notifications.detailsmap.NotificationDetailsMapController
import com.jalberix.wialon.presentation.notifications.flow.NotificationFlowController
import com.jalberix.wialon.presentation.notifications.templates.NotificationTemplateModel
import com.jalberix.wialon.presentation.reports.ReportViewerController
import com.jalberix.wialon.presentation.root.RootController
import com.jalberix.wialon.presentation.settings.infomessages.InfoMessagesController
import com.jalberix.wialon.presentation.support.common.createUpdateAvailableDialog
import com.jalberix.wialon.presentation.video.settings.VideoSettingsController
import com.jalberix.wialon.presentation.video.settings.VideoSettingsPresentation
import com.jalberix.wialon.presentation.video.unitvideo.UnitVideoController
import com.jalberix.wialon.presentation.video.unitvideo.livestream.StreamingFullScreenController
import com.jalberix.wialon.presentation.video.unitvideo.playback.CameraSelectorController
import com.jalberix.wialon.presentation.video.unitvideo.playback.DatePickerDialog
import com.jalberix.wialon.presentation.video.unitvideo.playback.PlaybackController
import com.jalberix.wialon.presentation.video.unitvideo.playback.PlaybackFullScreenController
import com.jalberix.wialon.presentation.video.unitvideo.playback.TimePickerDialog
import com.jalberix.wialon.presentation.whatsnew.WhatsNewController
import com.jalberix.wialon.pushes.HandleNotification
import com.jalberix.wialon.presentation.MainContract.ContractView
import java.util.Calendar

/**
 * The app's one activity. It holds two Conductor routers: the screens on [R.id.container] (the
 * splash first) and, over them, the [LoadErrorController] on [R.id.loadingErrorContainer] that shows
 * the no-connection banner, the error bar and the full-screen alerts. It is the [AppNavigator] of
 * the presenters, builds the [component] that makes them and keeps the screen awake as the
 * settings say ([MainPresenter]).
 */
class MainActivity : AppCompatActivity(), AppNavigator, ContractView {

    /**
     * Set first in onCreate; both routers are attached to containers from this layout.
     */
    private lateinit var binding: ActivityMainBinding

    /**
     * The router for the app's screens. Every navigation method uses it, so they all need onCreate
     * to have run first.
     */
    private lateinit var router: Router

    /**
     * Holds only the alert controller; it is never used for navigation.
     */
    private lateinit var errorRouter: Router

    /**
     * Reads the root of the alert router each time. When that root is missing or of another type,
     * this is null and every message or alert call below does nothing.
     */
    private val loadErrorController: LoadErrorController?
        get() = errorRouter.backstack.firstOrNull()?.controller as? LoadErrorController

    /** The activity's Dagger graph; built in onCreate before any screen asks for it. */
    lateinit var component: ActivityComponent
        private set

    private lateinit var presenter: MainContract.Presenter

    /** Draws the selected unit's trace on the maps; started by the root screen. */
    var unitTraceViewModel: UnitTraceViewModel? = null
        /**
         * Set once in onCreate from the component; screens can only read it.
         */
        private set

    /** The map views kept across screens, by the key of the screen that holds them. */
    val controllers: MutableMap<String, MutableSet<View>> = HashMap()

    /** Passes events between the attached screens (see [BaseController.controllerEventListener]). */
    val controllerEventManager = ControllerEventManager()

    /**
     * Kept so that a second dialog can replace the first, and so that onDestroy can dismiss it
     * instead of leaking its window.
     */
    private var updateDialog: AlertDialog? = null

    /**
     * Null until registerConnectivityCallback runs; onDestroy unregisters only a callback that was
     * set.
     */
    private var connectivityCallback: ConnectivityManager.NetworkCallback? = null

    /**
     * Set when the network is lost and cleared on the next available network. A reload is
     * triggered only on that lost-to-available change, not on every onAvailable.
     */
    private var isConnectionLost = false

    private val powerReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                // Registered in onCreate after the presenter is set, so the presenter is always
                // ready here.
                Intent.ACTION_POWER_CONNECTED -> presenter.onPowerConnected()
                Intent.ACTION_POWER_DISCONNECTED -> presenter.onPowerDisconnected()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Built before any router is attached, because restored controllers may ask for the
        // component as soon as they are created.
        component = App.get(this).component.createActivityComponent()
            .activityModule(ActivityModule(this))
            .navigatorModule(NavigatorModule(this, IntentNavigator(this)))
            .build()
        component.inject(this)
        unitTraceViewModel = component.getUnitTraceViewModel()

        presenter = component.getMainPresenter()
        // The presenter is attached before the routers and receivers exist, so navigation it
        // starts later finds the view ready.
        presenter.attachView(this)

        errorRouter = Conductor.attachRouter(this, binding.loadingErrorContainer, savedInstanceState)
        // After a recreation the saved backstack already holds the alert controller; setting the
        // root again would replace it.
        if (!errorRouter.hasRootController()) {
            errorRouter.setRoot(RouterTransaction.with(LoadErrorController()))
        }

        router = Conductor.attachRouter(this, binding.container, savedInstanceState)
        // A screen popped off: the one below is the active one again (as onResume tells it).
        router.addChangeListener(object : ControllerChangeHandler.ControllerChangeListener {
            override fun onChangeStarted(to: Controller?, from: Controller?, isPush: Boolean, container: ViewGroup, handler: ControllerChangeHandler) {}
            override fun onChangeCompleted(to: Controller?, from: Controller?, isPush: Boolean, container: ViewGroup, handler: ControllerChangeHandler) {
                // Only on a pop is the screen underneath told that it is active. For example,
                // closing a pushed UnitController gives RootController update(true), and
                // RootController passes it to its current page.
                if (!isPush) (to as? BaseMvpView)?.update(true)
            }
        })
        // Runs only on a fresh start; after a recreation the restored screens stay and the extra
        // is not read again.
        if (!router.hasRootController()) {
            router.setRoot(RouterTransaction.with(SplashController(intent?.getStringExtra(EXTRA_AUTH_HASH).orEmpty())))
        }

        // The store tells whether a newer version is out; the presenter decides whether to ask.
        AppUpdateManagerFactory.create(this).appUpdateInfo.addOnSuccessListener { info ->
            if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                presenter.onAppUpdateAvailable(info.availableVersionCode())
            }
        }

        // Registered here without flags and removed in onDestroy; the two calls must stay paired.
        registerReceiver(powerReceiver, IntentFilter().apply {
            addAction(Intent.ACTION_POWER_CONNECTED)
            addAction(Intent.ACTION_POWER_DISCONNECTED)
        })
        registerConnectivityCallback()
    }

    override fun onStart() {
        super.onStart()
        presenter.onStart()
        // The power broadcasts come only on a change, so the state at start is read from the
        // battery's last (sticky) status.
        val battery = registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        // EXTRA_PLUGGED is 0 on battery and nonzero for any kind of plug. For example, USB power
        // gives a nonzero value, so onPowerConnected is called. A missing sticky intent counts as
        // unplugged.
        val plugged = battery?.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) ?: 0
        if (plugged != 0) presenter.onPowerConnected() else presenter.onPowerDisconnected()
    }

    override fun onResume() {
        super.onResume()
        // The banner shows only if the device is still offline when its delay is over.
        loadErrorController?.showNoConnection(true)
        (topController() as? BaseMvpView)?.update(true)
    }

    override fun onPause() {
        (topController() as? BaseMvpView)?.update(false)
        super.onPause()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the intent so that later reads of intent see the newest one, not the launch
        // intent.
        setIntent(intent)
        // A tap on a push notification while the app runs: the root screen opens the notifications.
        val notificationName = intent.getStringExtra(HandleNotification.KEY_NOTIFICATION_NAME) ?: return
        // When no RootController is in the backstack (for example, during sign-in), the
        // notification tap is ignored.
        rootController()?.showNotificationsScreen(notificationName)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // The router pops the top screen or lets it handle back. When it has nothing left to do,
        // the activity's default runs and finishes it.
        if (!router.handleBack()) {
            @Suppress("DEPRECATION")
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        // Dismissed so the dialog's window does not outlive the activity.
        updateDialog?.dismiss()
        unregisterReceiver(powerReceiver)
        connectivityCallback?.let {
            (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).unregisterNetworkCallback(it)
        }
        // Detached last, after the receiver and callback can no longer call the presenter.
        presenter.detachView()
        super.onDestroy()
    }

    /**
     * Shows the no-connection banner when the network goes (the banner waits 10 s and checks again)
     * and, when it comes back, hides it and tells the screens to reload.
     */
    private fun registerConnectivityCallback() {
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Matches only networks that offer internet access.
        val request = NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build()
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                // Network callbacks arrive off the main thread, so the flag, the banner and the
                // presenter are all touched on the UI thread.
                runOnUiThread {
                    // For example, the app starts offline, so the flag is true. Wi-Fi comes up:
                    // the banner hides and onConnectivityRestored runs once. A second network
                    // appearing later finds the flag false and does nothing.
                    if (isConnectionLost) {
                        isConnectionLost = false
                        loadErrorController?.showNoConnection(false)
                        presenter.onConnectivityRestored()
                    }
                }
            }

            override fun onLost(network: Network) {
                runOnUiThread {
                    isConnectionLost = true
                    // Marks the loss first, so that the next onAvailable counts as a restore.
                    loadErrorController?.showNoConnection(true)
                }
            }
        }
        @Suppress("DEPRECATION")
        isConnectionLost = connectivityManager.activeNetworkInfo?.isConnected != true
        connectivityManager.registerNetworkCallback(request, callback)
        connectivityCallback = callback
    }

    /**
     * The last backstack entry is the screen shown on top.
     */
    private fun topController(): Controller? = router.backstack.lastOrNull()?.controller

    /**
     * The RootController nearest to the top wins if the backstack holds more than one.
     */
    private fun rootController(): RootController? =
        router.backstack.map { it.controller }.filterIsInstance<RootController>().lastOrNull()

    // ---- messages and alerts ----

    fun showMessage(message: String) {
        // Uses the same bar as errors, with the success background.
        loadErrorController?.showError(message, R.color.background_success, true)
    }

    fun showError(error: String) {
        loadErrorController?.showError(error)
    }

    fun hideError() {
        loadErrorController?.hideError()
    }

    fun showErrorFullScreenAlert(message: String, onHide: () -> Unit) {
        // With no alert controller, onHide runs at once, so the caller's follow-up step is never
        // lost.
        loadErrorController?.showFullScreenAlert(message, R.color.text_critical, onHide) ?: onHide()
    }

    fun showSuccessFullScreenAlert(message: String, onHide: () -> Unit) {
        loadErrorController?.showFullScreenAlert(message, R.color.background_success, onHide) ?: onHide()
    }

    /** Opens [controller] over the whole app, with a fade. */
    fun showFullScreen(controller: Controller) {
        // Pushes straight onto the screen router. The view below stays in place during the fade,
        // and popping fades back.
        router.pushController(
            RouterTransaction.with(controller)
                .pushChangeHandler(FadeChangeHandler(false))
                .popChangeHandler(FadeChangeHandler())
        )
    }

    private fun setRootScreen(controller: Controller, isStandardAnimation: Boolean = true) {
        val changeHandler: ControllerChangeHandler =
            if (isStandardAnimation) FadeChangeHandler() else SimpleSwapChangeHandler()
        // setRoot replaces the whole backstack, and one handler instance serves both push and pop.
        // For example, after goToRoot the sign-in screens are gone, so back on the root leaves the
        // app.
        router.setRoot(RouterTransaction.with(controller).pushChangeHandler(changeHandler).popChangeHandler(changeHandler))
    }

    // ---- MainContract.ContractView ----

    override fun enableKeepScreenOn() {
        // The window stays lit for as long as the flag is set; the presenter decides when it is
        // set and cleared.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun disableKeepScreenOn() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun showPlayStore() {
        try {
            // Tries the store app first. When no activity handles that intent, the same page opens
            // as a web address.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
        }
    }

    override fun showUpdateDialog(versionCode: Int) {
        // Only one update dialog exists at a time; a new request closes the previous one.
        updateDialog?.dismiss()
        updateDialog = createUpdateAvailableDialog(
            this,
            getString(R.string.update_available_message),
            getString(R.string.update_available_title),
            onUpdate = { presenter.onUpdateAppClicked() },
            onSkipThisVersion = { presenter.onSkipThisVersionClicked(versionCode) }
        ).apply {
            // The Later choice is reported to the presenter separately from the update and skip
            // choices.
            setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.later)) { _, _ ->
                presenter.onShowUpdateDialogLaterClicked()
            }
            show()
        }
    }

    // ---- AppNavigator: sign-in and the frame ----

    override fun goToRoot() {
        setRootScreen(RootController())
    }

    override fun goToSingleLogin(singleLogin: Boolean) {
        setRootScreen(SingleLoginController(), singleLogin)
    }

    override fun goToLoginScreen(isActiveLogin: Boolean) {
        // An active login opens the list in its NEW_LOGIN state; otherwise the plain list is
        // shown.
        setRootScreen(CommonLoginController(if (isActiveLogin) StateList.NEW_LOGIN else StateList.LIST))
    }

    override fun goToHelpView() {
        // Opens the documentation in another app; the backstack does not change.
        IntentNavigator(this).openDocumentation()
    }

    override fun goToAccountsList(isStandardAnimation: Boolean) {
        setRootScreen(CommonLoginController(StateList.LIST), isStandardAnimation)
    }

    override fun goToAccountsListActiveLogin() {
        setRootScreen(CommonLoginController(StateList.ACTIVE_LOGIN))
    }

    /**
     * The account [accountName] was just added, and adding made it the active one: the list signs
     * in with the active account.
     */
    override fun goToLogin(accountName: String, showCurrentUser: Boolean) {
        setRootScreen(CommonLoginController(StateList.ACTIVE_LOGIN), showCurrentUser)
    }

    /** The server's version has expired: back to the accounts, with the reason over them. */
    override fun goToLocalExpiration() {
        // The root is replaced first, so the alert appears over the accounts list. The empty
        // callback means nothing happens when the alert hides.
        setRootScreen(CommonLoginController(StateList.LIST))
        showErrorFullScreenAlert(getString(R.string.local_expiried)) {}
    }

    override fun showLocalExpiredAlert(message: String) {
        // Pushed over the current screen without changing the root, unlike goToLocalExpiration.
        showFullScreen(LocalExpirationAlertController(message))
    }

    override fun showWhatsNew() {
        showFullScreen(WhatsNewController())
    }

    override fun showInfoMessages() {
        showFullScreen(InfoMessagesController())
    }

    // ---- units ----

    override fun showUnitInfo(id: Long, name: String?, isFromMap: Boolean, unit: UnitModel?) {
        showFullScreen(UnitController(id, name, unit))
    }

    override fun showUnitEditScreen(unit: UnitModel) {
        showFullScreen(UnitEditController(unit))
    }

    override fun shareLocation(unitsIds: LongArray) {
        showFullScreen(ShareLocationController(unitsIds))
    }

    override fun showCommand(unitId: LongArray, commandName: String) {
        showFullScreen(CommandController(unitId, commandName))
    }

    override fun showContentVisibility(isUnitsTab: Boolean) {
        showFullScreen(ContentVisibilityController(isUnitsTab))
    }

    // ---- reports ----

    /** Back to the root screen on its reports tab, with these units or groups chosen. */
    override fun showReport(itemIds: List<Long?>) {
        // The root is looked up before popping. With no RootController in the backstack, nothing
        // happens.
        val root = rootController() ?: return
        // Removes every screen above the root, so the reports tab is shown right away.
        router.popToRoot()
        root.changeTab(2, itemIds)
    }

    override fun showReport(filePath: String) {
        showFullScreen(ReportViewerController(filePath))
    }

    // ---- geofences ----

    override fun editGeoFence(
        listener: BaseGeoFencesController<*, *, *>?,
        item: GeoFenceWithVisibleState?,
        mapPosition: MapCameraPosition?,
        canCrudNotification: Boolean,
        copy: Boolean,
        newFence: Boolean
    ) {
        // The same screen serves editing, copying and creating, chosen by the flags passed in.
        showFullScreen(GeoFenceDetailsController(listener, item, canCrudNotification, newFence, mapPosition, copy))
    }

    override fun editGeoFencesGroup(
        listener: BaseGeoFencesController<*, *, *>,
        item: GeoFencesGroupModel?,
        mapPosition: MapCameraPosition?,
        canCrudNotification: Boolean
    ) {
        showFullScreen(GeoFencesGroupDetailsController(listener, item, canCrudNotification, mapPosition))
    }

    override fun <T> editGeoFenceVisibility(minVisibility: Int, maxVisibility: Int, listener: T)
            where T : Controller, T : EditVisibilityController.VisibilityListener {
        showFullScreen(EditVisibilityController(minVisibility, maxVisibility, listener))
    }

    override fun showDescription(
        name: String,
        description: String?,
        isEditMode: Boolean,
        resourceId: Long,
        geoFenceId: Long,
        isCanCrud: Boolean,
        isGroup: Boolean
    ) {
        // A missing description is passed on as an empty string.
        showFullScreen(
            EditDescriptionController<GeoFenceDetailsController>(
                name, description.orEmpty(), null, isEditMode, resourceId, geoFenceId, isCanCrud, isGroup
            )
        )
    }

    // ---- dashboard ----

    override fun goToDashboardGeoFences(items: List<Pair<GeoFenceWithVisibleState, List<UnitModel>>>) {
        // Each item pairs a geofence with its list of units.
        showFullScreen(DashboardGeoFencesController(items))
    }

    override fun goToDashboardGeoFenceUnits(geoFence: GeoFenceWithVisibleState, units: List<UnitModel>) {
        showFullScreen(GeoFencesUnitsController(geoFence, units))
    }

    override fun goToDashboardMotionStateUnits(type: UnitStatus?, units: List<UnitModel>?) {
        showFullScreen(MotionStateUnitsController(type, units))
    }

    // ---- notifications ----

    override fun createNotification(model: NotificationTemplateModel) {
        showFullScreen(NotificationFlowController(true, model))
    }

    override fun showNotificationDetails(
        unitId: Long,
        unitName: String?,
        notificationName: String?,
        text: String?,
        formattedTime: String?,
        iconUrl: String?
    ) {
        // Among the values passed in, the details screen receives only the display values.
        showFullScreen(NotificationDetailsController(unitName, notificationName, text, formattedTime, iconUrl))
    }

    override fun showNotificationDetailsMap(
        unitId: Long,
        unitName: String?,
        lat: Double,
        lon: Double,
        notificationName: String?,
        text: String?,
        formattedTime: String?,
        iconUrl: String?
    ) {
        showFullScreen(
            NotificationDetailsMapController(unitId, unitName, lat, lon, notificationName, text, formattedTime, iconUrl)
        )
    }

    // ---- video ----

    override fun showUnitVideoScreen(id: Long, initialName: String?, photo: Boolean, unit: UnitModel?) {
        // The unit model, when there is one, is handed to the screen along with the id and name.
        showFullScreen(UnitVideoController(id, initialName, unit))
    }

    override fun showVideoCamerasSettings(unitId: Long, settings: VideoSettingsPresentation) {
        showFullScreen(VideoSettingsController(unitId, settings))
    }

    override fun showStreamingFullScreen(
        streamLink: String?,
        unitId: Long,
        channelId: Int,
        cameraName: String,
        showMap: Boolean,
        listener: StreamingFullScreenController.VideoListener
    ) {
        showFullScreen(StreamingFullScreenController(streamLink, unitId, channelId, cameraName, showMap, listener))
    }

    override fun showVideoFilesPreview(unit: UnitModel, titleTime: String, files: List<VideoFilesModel>) {
        showFullScreen(VideoFilesPreviewController(unit, titleTime, files))
    }

    override fun showVideoFilesFullScreen(
        videoFilesModel: VideoFilesModel,
        unit: UnitModel,
        isMapVisible: Boolean,
        progress: Int,
        isStopped: Boolean
    ) {
        showFullScreen(VideoFilesFullScreenController(videoFilesModel, unit, isMapVisible, progress, isStopped))
    }

    override fun showPlaybackFullScreen(videoTimelineDomain: VideoTimelineDomain, unitId: Long, channelId: Int, cameraName: String) {
        showFullScreen(PlaybackFullScreenController(videoTimelineDomain, unitId, channelId, cameraName))
    }

    override fun selectCameraForPlayback(
        videoSettings: VideoSettingsPresentation,
        selectedId: Int,
        playbackController: PlaybackController
    ) {
        // The selector, like the pickers below, is a controller pushed on the screen router, so
        // back closes it like any other screen.
        showFullScreen(CameraSelectorController(selectedId, videoSettings, playbackController))
    }

    override fun selectDayForPlayback(dateAndTime: Calendar, maxTime: Long?, playbackController: PlaybackController) {
        showFullScreen(DatePickerDialog(dateAndTime, maxTime, playbackController))
    }

    override fun selectIntervalForPlayback(
        dateAndTime: Calendar,
        from: Boolean,
        minTime: Long?,
        maxTime: Long?,
        playbackController: PlaybackController
    ) {
        // The same picker serves both interval ends, chosen by from, within the optional minimum
        // and maximum times.
        showFullScreen(TimePickerDialog(dateAndTime, from, minTime, maxTime, playbackController))
    }

    /**
     * The auth hash extra is read only in onCreate on a fresh start. An intent delivered later
     * through onNewIntent is checked only for a notification name.
     */
    companion object {
        /** An auth hash to sign in with at start (instead of the saved accounts). */
        const val EXTRA_AUTH_HASH = "auth_hash"
    }
}
