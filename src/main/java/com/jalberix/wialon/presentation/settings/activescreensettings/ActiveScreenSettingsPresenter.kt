/*
 * Adds no behaviour to MvpBasePresenter, because the contract's Presenter declares no methods to
 * implement.
 */
package com.jalberix.wialon.presentation.settings.activescreensettings

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.jalberix.wialon.presentation.AppNavigator
import javax.inject.Inject

class ActiveScreenSettingsPresenter @Inject constructor(
    @Suppress("unused") private val appNavigator: AppNavigator
) : MvpBasePresenter<ActiveScreenSettingsContract.ContractView>(), ActiveScreenSettingsContract.Presenter
