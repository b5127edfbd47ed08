/*
 * Presenter for the main screen that keeps the screen awake according to the block-screen setting,
 * decides whether to offer an app update, and posts analytics for the update-dialog choices.
 * onStart and every SETTINGS_UPDATE event reload the settings and cache the mode in
 * currentBlockScreenMode. The power-connected and power-disconnected callbacks then act on that
 * cached mode. attachView subscribes to settings updates, and detachView unsubscribes.
 */
package com.jalberix.wialon.presentation

import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.jalberix.wialon.domain.entities.AnalyticsEvent
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventObservable
import com.jalberix.wialon.domain.event.EventSubscriber
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent
import com.jalberix.wialon.domain.interactor.LoadSettings
import com.jalberix.wialon.domain.interactor.SaveVersionCodeToSkip
import com.jalberix.wialon.domain.interactor.ShouldShowAppUpdateDialog
import com.jalberix.wialon.presentation.MainContract.ContractView
import com.jalberix.wialon.presentation.MainContract.Presenter
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import javax.inject.Inject

class MainPresenter @Inject constructor(private val eventObservable: EventObservable,
                                        private val subscriber: EventSubscriber,
                                        private val loadSettings: LoadSettings,
                                        private val shouldShowAppUpdateDialog: ShouldShowAppUpdateDialog,
                                        private val saveVersionCodeToSkip: SaveVersionCodeToSkip,
                                        private val analyticsPostEvent: AnalyticsPostEvent)
    : MvpBasePresenter<ContractView>(), Presenter {

    /**
     * Starts at 0, which equals AUTO_LOCK_DISABLED_ON_CHARGING, so charger events that arrive
     * before the settings load are handled as that mode.
     */
    internal var currentBlockScreenMode = 0
    /**
     * Holds the subscription id returned by subscribe. An empty string means attachView has not
     * subscribed yet.
     */
    private var subscriberBlockScreenSettingChanged = ""

    override fun trackScreen() {
        // Uses the default implementation from the Presenter interface.
        super<Presenter>.trackScreen()
    }

    override fun postAnalyticsEvent(name: String) {
        analyticsPostEvent.params(AnalyticsEvent(name)).execute { }
    }

    override fun onConnectivityRestored() {
        eventObservable.notify(Event.CONNECTIVITY_RESTORED)
    }

    override fun attachView(view: ContractView) {
        super<MvpBasePresenter>.attachView(view)
        if (subscriberBlockScreenSettingChanged.isEmpty()) {
            // Every settings update re-reads the settings and applies the mode again.
            subscriberBlockScreenSettingChanged = subscriber.subscribe(Event.SETTINGS_UPDATE) { applyBlockScreenSetting() }
        }
    }

    override fun detachView() {
        super<MvpBasePresenter>.detachView()
        subscriber.unsubscribe(subscriberBlockScreenSettingChanged)
    }

    override fun onStart() {
        applyBlockScreenSetting()
    }

    private fun applyBlockScreenSetting() {
        loadSettings.execute {
            // The failure branch is empty, so a failed load keeps the previously cached mode.
            it.either({ }, { settings ->
                currentBlockScreenMode = settings.blockScreenMode
                ifViewAttached { view ->
                    when (currentBlockScreenMode) {
                        AUTO_LOCK_DISABLED -> view.enableKeepScreenOn()
                        AUTO_LOCK_ENABLED -> view.disableKeepScreenOn()
                    }
                }
            })
        }
    }

    override fun onShowUpdateDialogLaterClicked() {
        analyticsPostEvent.params(AnalyticsEvent("New_version", "New_version", "Next_time"))
            .execute { }
    }

    override fun onSkipThisVersionClicked(availableVersionCode: Int) {
        saveVersionCodeToSkip.setVersionCodeToSkip(availableVersionCode)

        analyticsPostEvent.params(AnalyticsEvent("New_version", "New_version", "Skip"))
            .execute { }
    }

    override fun onUpdateAppClicked() {
        ifViewAttached {
            // Both the store launch and its analytics event happen only while a view is attached.
            it.showPlayStore()
            analyticsPostEvent.params(AnalyticsEvent("New_version", "New_version", "Update"))
                .execute { }
        }
    }

    override fun onAppUpdateAvailable(availableVersionCode: Int) {
        // the version code set in remote config never triggers the update dialog
        if (availableVersionCode != Firebase.remoteConfig.getLong(
                        "android_version_code_to_ignore_update_notification").toInt()) {

            val shouldShow = shouldShowAppUpdateDialog.shouldShowAppUpdateDialog(availableVersionCode)

            if (shouldShow) {
                // If no view is attached, the dialog is dropped and not deferred.
                ifViewAttached { it.showUpdateDialog(availableVersionCode) }
            }
        }
    }

    override fun onPowerConnected() {
        // Charger state matters only in the on-charging mode. In the other modes,
        // applyBlockScreenSetting has already fixed the state.
        if (currentBlockScreenMode == AUTO_LOCK_DISABLED_ON_CHARGING) {
            ifViewAttached { it.enableKeepScreenOn() }
        }
    }

    override fun onPowerDisconnected() {
        if (currentBlockScreenMode == AUTO_LOCK_DISABLED_ON_CHARGING) {
            ifViewAttached { it.disableKeepScreenOn() }
        }
    }

    companion object {
        /**
         * These values are compared against settings.blockScreenMode and currentBlockScreenMode.
         */
        const val AUTO_LOCK_DISABLED_ON_CHARGING = 0
        const val AUTO_LOCK_DISABLED = 1
        const val AUTO_LOCK_ENABLED = 2
    }

}
