/*
 * Contributes three initializer implementations into a Set<Initializer> multibinding, so a
 * consumer can inject the set and run each one. @Binds needs no provider body: Dagger builds each
 * implementation through its own injectable constructor.
 */
package com.jalberix.wialon.di.module

import com.jalberix.wialon.initializer.AnalyticsInitializer
import com.jalberix.wialon.initializer.BuildPropertiesInitializer
import com.jalberix.wialon.initializer.FeaturesInitializer
import com.jalberix.wialon.initializer.Initializer

import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoSet

@Module
abstract class InitializerModule {

    @Binds
    @IntoSet
    abstract fun analyticsInitialize(analyticsInitializer: AnalyticsInitializer): Initializer

    @Binds
    @IntoSet
    abstract fun featuresInitializer(featuresInitializer: FeaturesInitializer): Initializer

    @Binds
    @IntoSet
    abstract fun urlsInitializer(buildPropertiesInitializer: BuildPropertiesInitializer): Initializer
}
