/*
 * Adds nothing to Mosby's MvpBasePresenter beyond implementing the empty contract, so attach and
 * detach behave as in the base class.
 */
package com.jalberix.wialon.presentation.whatsnew

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.jalberix.wialon.presentation.AppNavigator
import javax.inject.Inject

class WhatsNewPresenter @Inject constructor(
    @Suppress("unused") private val appNavigator: AppNavigator
) : MvpBasePresenter<WhatsNewContract.ContractView>(), WhatsNewContract.Presenter
