/*
 * Hands the two navigator objects given at construction to the graph unchanged and unscoped, so
 * every injection receives those same instances.
 */
package com.jalberix.wialon.di.module

import com.jalberix.wialon.presentation.AppNavigator
import com.jalberix.wialon.presentation.IntentNavigator

import dagger.Module
import dagger.Provides

@Module
class NavigatorModule(private val navigator: AppNavigator, private val intent: IntentNavigator) {

    @Provides
    fun provideAppNavigator(): AppNavigator = navigator

    @Provides
    fun provideIntentNavigator(): IntentNavigator = intent
}
