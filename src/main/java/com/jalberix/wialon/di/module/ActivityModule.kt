/*
 * Supplies bindings tied to one Activity: the activity itself, an account repository built on
 * local storage made from that activity, and a trace view model. None are scoped, so each
 * injection point gets a new object.
 */
package com.jalberix.wialon.di.module

import android.app.Activity

import com.jalberix.wialon.data.repository.account.AccountDataRepository
import com.jalberix.wialon.domain.event.EventSubscriber
import com.jalberix.wialon.domain.interactor.GetAllUnits
import com.jalberix.wialon.domain.interactor.LoadSettings
import com.jalberix.wialon.domain.repository.AccountRepository
import com.jalberix.wialon.local.di.AccountCreator
import com.jalberix.wialon.presentation.map.base.unittrace.UnitTraceViewModel

import dagger.Module
import dagger.Provides

@Module
class ActivityModule(val activity: Activity) {

    @Provides
    fun providesActivity(): Activity = activity

    /**
     * Builds a new account repository on every request, from the Activity bound above.
     */
    @Provides
    fun provideAccountRepository(context: Activity): AccountRepository =
            AccountDataRepository(AccountCreator(context).makeAccountLocal())

    /**
     * Calls the constructor directly, so each injection gets its own view model rather than one
     * shared instance.
     */
    @Provides
    fun provideUnitTraceViewModel(eventSubscriber: EventSubscriber, getAllUnits: GetAllUnits, loadSettings: LoadSettings): UnitTraceViewModel =
            UnitTraceViewModel(eventSubscriber, getAllUnits, loadSettings)
}
