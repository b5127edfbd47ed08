package com.jalberix.wialon.presentation

import android.os.Looper
import android.view.ViewGroup
import com.bluelinelabs.conductor.Conductor
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.login.SingleLoginController
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The program's start: App, the Dagger graph and MainActivity, with the splash as first screen. */
@RunWith(RobolectricTestRunner::class)
class MainActivityStartTest {

    @Test
    fun startWithoutAccountLeadsFromSplashToSignIn() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        // attachRouter hands back the router that MainActivity attached to its container
        val router = Conductor.attachRouter(activity, activity.findViewById<ViewGroup>(R.id.container)!!, null)
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)) }

        assertEquals(SingleLoginController::class.java, router.backstack.last().controller.javaClass)
        controller.pause().stop().destroy()
    }
}
