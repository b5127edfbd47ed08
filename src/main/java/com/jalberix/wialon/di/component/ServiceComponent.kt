/*
 * Child graph with no modules of its own that fills the injected members of the two push services,
 * using bindings inherited from the application component.
 */
package com.jalberix.wialon.di.component

import com.jalberix.wialon.pushes.FirebasePushService
import com.jalberix.wialon.pushes.HuaweiPushService

import dagger.Subcomponent

@Subcomponent
interface ServiceComponent {

    fun injectFCMService(c: FirebasePushService)
    fun injectHMSService(c: HuaweiPushService)

    @Subcomponent.Builder
    interface Builder {
        fun build(): ServiceComponent
    }
}
