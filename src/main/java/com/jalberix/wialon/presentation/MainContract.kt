/*
 * Declares the main activity's MVP pair: the presenter receives start, connectivity, power and app
 * update events and user choices in the update dialog, and answers by telling the view to keep the
 * screen on or not, open the store page or show the update dialog.
 */
package com.jalberix.wialon.presentation

import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

/** The activity's own view and presenter: keep-screen-on, app updates, connectivity, analytics. */
interface MainContract {

    interface ContractView : MvpView {
        fun enableKeepScreenOn()
        fun disableKeepScreenOn()
        fun showPlayStore()
        fun showUpdateDialog(versionCode: Int)
    }

    interface Presenter : MvpPresenter<ContractView>, AnalyticsPresenter {
        fun onConnectivityRestored()
        fun onStart()
        fun onShowUpdateDialogLaterClicked()
        fun onSkipThisVersionClicked(availableVersionCode: Int)
        fun onUpdateAppClicked()
        fun onAppUpdateAvailable(availableVersionCode: Int)
        fun onPowerConnected()
        fun onPowerDisconnected()
    }
}
