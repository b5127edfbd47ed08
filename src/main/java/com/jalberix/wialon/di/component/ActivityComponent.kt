/*
 * Declares what the activity-level graph hands out: getters and vals that return presenters, view
 * models and the navigator, and inject methods that fill the fields of objects built outside
 * Dagger. Its bindings come from ActivityModule and NavigatorModule together with whatever the
 * parent component offers. The nested Builder must receive the modules before build. Nothing is
 * created until an accessor is called, and members-injection only runs when a caller passes an
 * instance in.
 */
package com.jalberix.wialon.di.component

import com.jalberix.wialon.di.module.ActivityModule
import com.jalberix.wialon.di.module.NavigatorModule
import com.jalberix.wialon.presentation.AppNavigator
import com.jalberix.wialon.presentation.LocalExpirationAlertController
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.presentation.MainPresenter
import com.jalberix.wialon.presentation.commands.CommandPresenter
import com.jalberix.wialon.presentation.commands.CommandsListPresenter
import com.jalberix.wialon.presentation.dashboard.DashboardPresenter
import com.jalberix.wialon.presentation.dashboard.geofences.DashboardGeoFencesPresenter
import com.jalberix.wialon.presentation.dashboard.geofences.units.GeoFencesUnitsPresenter
import com.jalberix.wialon.presentation.dashboard.motionstate.units.MotionStateUnitsContract
import com.jalberix.wialon.presentation.geofences.GeoFencesContentPresenter
import com.jalberix.wialon.presentation.geofences.geofencedetails.EditDescriptionPresenter
import com.jalberix.wialon.presentation.geofences.geofencedetails.GeoFenceDetailsPresenter
import com.jalberix.wialon.presentation.geofences.geofences.GeoFencesPresenter
import com.jalberix.wialon.presentation.geofences.geofencesgroups.GeoFencesGroupDetailsPresenter
import com.jalberix.wialon.presentation.geofences.geofencesgroups.GeoFencesGroupsPresenter
import com.jalberix.wialon.presentation.login.CommonLoginContract
import com.jalberix.wialon.presentation.login.SingleLoginController
import com.jalberix.wialon.presentation.login.SingleLoginPresenter
import com.jalberix.wialon.presentation.login.SplashPresenter
import com.jalberix.wialon.presentation.login.account.AccountsListPresenter
import com.jalberix.wialon.presentation.main.MainContentPresenter
import com.jalberix.wialon.presentation.main.ShareLocationPresenter
import com.jalberix.wialon.presentation.main.groups.GroupsPresenter
import com.jalberix.wialon.presentation.main.units.UnitPresenter
import com.jalberix.wialon.presentation.main.units.UnitsListPresenter
import com.jalberix.wialon.presentation.main.units.history.UnitHistoryPresenter
import com.jalberix.wialon.presentation.main.units.info.UnitInfoPresenter
import com.jalberix.wialon.presentation.main.units.unitedit.UnitEditController
import com.jalberix.wialon.presentation.main.visibility.ContentVisibilityController
import com.jalberix.wialon.presentation.map.MapPresenter
import com.jalberix.wialon.presentation.map.base.BaseMapPresenter
import com.jalberix.wialon.presentation.map.base.unittrace.UnitTraceViewModel
import com.jalberix.wialon.presentation.notifications.NotificationPresenter
import com.jalberix.wialon.presentation.notifications.details.NotificationDetailsPresenter
import com.jalberix.wialon.presentation.notifications.detailsmap.NotificationDetailsMapPresenter
import com.jalberix.wialon.presentation.notifications.flow.NotificationFlowController
import com.jalberix.wialon.presentation.notifications.flow.type.alarm.AlarmNotificationViewModel
import com.jalberix.wialon.presentation.notifications.flow.type.geofence.GeoFenceNotificationViewModel
import com.jalberix.wialon.presentation.notifications.flow.type.geofence.geofenceselection.GeoFenceSelectionViewModel
import com.jalberix.wialon.presentation.notifications.flow.type.paraminmessage.ParamInMessageNotificationViewModel
import com.jalberix.wialon.presentation.notifications.flow.type.paraminmessage.paraminmessageselection.ParamInMessageSelectionViewModel
import com.jalberix.wialon.presentation.notifications.flow.type.speed.SpeedNotificationViewModel
import com.jalberix.wialon.presentation.notifications.flow.unitselection.UnitGroupListViewModel
import com.jalberix.wialon.presentation.notifications.flow.unitselection.UnitListViewModel
import com.jalberix.wialon.presentation.notifications.history.NotificationHistoryPresenter
import com.jalberix.wialon.presentation.notifications.templates.NotificationTemplatePresenter
import com.jalberix.wialon.presentation.reports.ItemsPresenter
import com.jalberix.wialon.presentation.reports.ReportViewerPresenter
import com.jalberix.wialon.presentation.reports.ReportsPresenter
import com.jalberix.wialon.presentation.reports.TemplatesPresenter
import com.jalberix.wialon.presentation.root.RootPresenter
import com.jalberix.wialon.presentation.settings.SettingsPresenter
import com.jalberix.wialon.presentation.settings.activescreensettings.ActiveScreenSettingsPresenter
import com.jalberix.wialon.presentation.settings.infomessages.InfoMessagesPresenter
import com.jalberix.wialon.presentation.settings.infomessages.infomessagedetails.InfoMessageDetailsPresenter
import com.jalberix.wialon.presentation.settings.infosections.InfoSectionController
import com.jalberix.wialon.presentation.settings.infosections.InfoSectionsViewModel
import com.jalberix.wialon.presentation.settings.logout.LogoutPresenter
import com.jalberix.wialon.presentation.settings.mapsettings.MapSettingsController
import com.jalberix.wialon.presentation.settings.navigationmenu.NavigationMenuSortPresenter
import com.jalberix.wialon.presentation.settings.passwordchange.PasswordChangeController
import com.jalberix.wialon.presentation.support.navichooser.NavigationAppsChooserFragment
import com.jalberix.wialon.presentation.support.views.AddressTextView
import com.jalberix.wialon.presentation.video.VideoListPresenter
import com.jalberix.wialon.presentation.video.settings.VideoSettingsPresenter
import com.jalberix.wialon.presentation.video.unitvideo.UnitVideoPresenter
import com.jalberix.wialon.presentation.video.unitvideo.files.VideoFilesFullScreenPresenter
import com.jalberix.wialon.presentation.video.unitvideo.files.VideoFilesPresenter
import com.jalberix.wialon.presentation.video.unitvideo.files.VideoFilesPreviewPresenter
import com.jalberix.wialon.presentation.video.unitvideo.files.delete.DeleteVideoFilesPresenter
import com.jalberix.wialon.presentation.video.unitvideo.livestream.LiveStreamPresenter
import com.jalberix.wialon.presentation.video.unitvideo.livestream.StreamingFullScreenPresenter
import com.jalberix.wialon.presentation.video.unitvideo.playback.PlaybackFullScreenController
import com.jalberix.wialon.presentation.video.unitvideo.playback.PlaybackFullScreenPresenter
import com.jalberix.wialon.presentation.video.unitvideo.playback.PlaybackPresenter
import com.jalberix.wialon.presentation.whatsnew.WhatsNewPresenter

import dagger.Subcomponent

/**
 * The activity's graph: made by MainActivity from the app component with the activity and its
 * navigators, it makes every screen's presenter and view model and fills the fields of the
 * controllers, views and fragments that Android or Conductor create.
 */
@Subcomponent(modules = [ActivityModule::class, NavigatorModule::class])
interface ActivityComponent {

    /**
     * This provision method lets code that holds the component take the AppNavigator straight from
     * the graph, without having it injected.
     */
    fun appNavigator(): AppNavigator
    fun inject(controller: LocalExpirationAlertController)
    /**
     * The fragment's fields are set only by this call, so it must run before they are read. A
     * fragment that Android recreates is a new instance and needs the call again.
     */
    fun inject(fragment: NavigationAppsChooserFragment)
    fun inject(controller: PlaybackFullScreenController)
    fun inject(controller: UnitEditController)
    fun inject(controller: MapSettingsController)
    fun inject(controller: PasswordChangeController)
    fun inject(controller: ContentVisibilityController)
    /**
     * The component carries no scope annotation, so it cannot keep a scoped instance of its own.
     * Any reuse of this view model therefore comes from the caller or from a parent component's
     * binding.
     */
    fun getInfoSectionsViewModel(): InfoSectionsViewModel
    /**
     * InfoSectionController is both injected here and served a view model by the getter above.
     * These are separate requests, so they share one object only if the binding is scoped.
     */
    fun inject(controller: InfoSectionController)
    fun getUnitTraceViewModel(): UnitTraceViewModel
    /**
     * Each notification-flow view model has its own getter. A flow that needs one shared instance
     * across its steps must keep the first one it gets, because an unscoped binding builds a new
     * object on every call.
     */
    fun getAlarmNotificationViewModel(): AlarmNotificationViewModel
    fun getGeofenceNotificationViewModel(): GeoFenceNotificationViewModel
    fun getParamInMessageNotificationViewModel(): ParamInMessageNotificationViewModel
    fun getSpeedNotificationViewModel(): SpeedNotificationViewModel
    fun getUnitListViewModel(): UnitListViewModel
    fun getUnitGroupListViewModel(): UnitGroupListViewModel
    fun getGeoFenceSelectionViewModel(): GeoFenceSelectionViewModel
    fun getParamInMessageSelectionViewModel(): ParamInMessageSelectionViewModel
    /**
     * A val in this interface is read through a getter, which Dagger treats as a provision method.
     * rootPresenter and fun accessors such as groupsPresenter() therefore behave the same, and
     * mixing the two styles has no effect on the graph.
     */
    val rootPresenter: RootPresenter
    val mainContentPresenter: MainContentPresenter
    val unitPresenter: UnitPresenter
    val mapPresenter: MapPresenter
    fun groupsPresenter(): GroupsPresenter
    /** The presenter class is internal, so it is given as its contract. */
    fun commonLoginPresenter(): CommonLoginContract.Presenter
    fun logoutPresenter(): LogoutPresenter
    fun accountsListPresenter(): AccountsListPresenter
    fun settingsPresenter(): SettingsPresenter
    fun dashboardPresenter(): DashboardPresenter
    fun dashboardGeoFencesPresenter(): DashboardGeoFencesPresenter
    /** The presenter class is internal, so it is given as its contract. */
    fun motionStateUnitsPresenter(): MotionStateUnitsContract.Presenter
    fun geoFencesUnitsPresenter(): GeoFencesUnitsPresenter
    fun unitsListPresenter(): UnitsListPresenter
    fun unitHistoryPresenter(): UnitHistoryPresenter
    /**
     * loginPresenter is keyed by SingleLoginPresenter, while commonLoginPresenter() is keyed by
     * the contract type. They are separate bindings and need not return the same object.
     */
    val loginPresenter: SingleLoginPresenter
    fun splashPresenter(): SplashPresenter
    fun commandsPresenter(): CommandPresenter
    fun getCommandsListPresenter(): CommandsListPresenter
    val shareLocationPresenter: ShareLocationPresenter
    val reportsPresenter: ReportsPresenter
    val templatesPresenter: TemplatesPresenter
    val itemsPresenter: ItemsPresenter
    val reportViewerPresenter: ReportViewerPresenter
    fun baseMapPresenter(): BaseMapPresenter
    fun getUnitInfoPresenter(): UnitInfoPresenter
    fun infoMessagesPresenter(): InfoMessagesPresenter
    fun infoMessageDetailsPresenter(): InfoMessageDetailsPresenter
    fun getActiveScreenSettingsPresenter(): ActiveScreenSettingsPresenter
    /**
     * Views inflated from XML are built by LayoutInflater, not by Dagger, so an AddressTextView's
     * fields exist only after this call, and each view instance has to be passed in separately.
     */
    fun inject(view: AddressTextView)
    fun getWhatsNewPresenter(): WhatsNewPresenter
    fun getMainPresenter(): MainPresenter
    val notificationDetailsMapPresenter: NotificationDetailsMapPresenter
    fun getNotificationDetailsPresenter(): NotificationDetailsPresenter
    val geoFencesPresenter: GeoFencesPresenter
    fun getGeoFenceDetailsPresenter(): GeoFenceDetailsPresenter
    val editDescriptionPresenter: EditDescriptionPresenter
    val navigationMenuSortPresenter: NavigationMenuSortPresenter
    fun getGeoFencesContentPresenter(): GeoFencesContentPresenter
    fun getGeoFencesGroupsPresenter(): GeoFencesGroupsPresenter
    fun getVideoPresenter(): VideoListPresenter
    val unitVideoPresenter: UnitVideoPresenter
    fun getLiveStreamPresenter(): LiveStreamPresenter
    val videoFilesPresenter: VideoFilesPresenter
    fun getDeleteVideoFilesPresenter(): DeleteVideoFilesPresenter
    fun getVideoFilesFullScreenPresenter(): VideoFilesFullScreenPresenter
    val videoSettingsPresenter: VideoSettingsPresenter
    val streamingFullScreenPresenter: StreamingFullScreenPresenter
    fun getPlaybackFullScreenPresenter(): PlaybackFullScreenPresenter
    fun getPlaybackPresenter(): PlaybackPresenter
    fun getVideoFilesPreviewPresenter(): VideoFilesPreviewPresenter
    val geoFencesGroupDetailsPresenter: GeoFencesGroupDetailsPresenter
    val notificationPresenter: NotificationPresenter
    val notificationHistoryPresenter: NotificationHistoryPresenter
    val notificationTemplatePresenter: NotificationTemplatePresenter
    /**
     * MainActivity's injected members are available only after this call, so it must come before
     * the activity first reads any of them.
     */
    fun inject(mainActivity: MainActivity)
    fun inject(singleLoginController: SingleLoginController)
    fun inject(notificationFlowController: NotificationFlowController)

    /**
     * Dagger implements this builder. Each setter stores a module instance for the component being
     * built and returns the builder so the calls can be chained.
     */
    @Subcomponent.Builder
    interface Builder {
        // ActivityModule_ProvidesActivityFactory reads the Activity from the module given here, so
        // this instance decides which activity every binding in the graph receives.
        fun activityModule(activityModule: ActivityModule): Builder
        fun navigatorModule(navigatorModule: NavigatorModule): Builder
        // build() throws IllegalStateException if a module that Dagger cannot construct on its own
        // was never set.
        fun build(): ActivityComponent
    }
}
