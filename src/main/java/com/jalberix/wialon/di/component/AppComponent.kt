/*
 * Root Dagger graph assembled from four modules and marked @Singleton, so its scoped bindings live
 * as long as this component does. Builder methods open child graphs for activities, views and
 * services that see these bindings, and two accessors let callers fetch the initializer and the
 * analytics repository directly.
 */
package com.jalberix.wialon.di.component

import com.jalberix.wialon.di.module.AppModule
import com.jalberix.wialon.di.module.EventFactoryModule
import com.jalberix.wialon.di.module.InitializerModule
import com.jalberix.wialon.di.module.RepositoriesModule
import com.jalberix.wialon.domain.repository.AnalyticsRepository
import com.jalberix.wialon.initializer.AppInitializer

import dagger.Component

import javax.inject.Singleton

@Component(modules = [
    AppModule::class,
    InitializerModule::class,
    EventFactoryModule::class,
    RepositoriesModule::class
])
@Singleton
interface AppComponent {

    fun createActivityComponent(): ActivityComponent.Builder
    fun createViewComponent(): ViewComponent.Builder
    fun createServiceComponent(): ServiceComponent.Builder
    fun appInitializer(): AppInitializer

    fun getAnalyticsRepository(): AnalyticsRepository
}
