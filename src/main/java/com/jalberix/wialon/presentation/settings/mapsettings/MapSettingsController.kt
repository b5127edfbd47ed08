/*
 * Shows the map settings screen by hosting Compose content inside a Conductor controller. Each
 * onCreateView injects the view model from the hosting MainActivity's component. It then returns a
 * ComposeView, themed with WialonTheme, that passes the view model and the ComposeView itself to
 * MapSettingsContent.
 */
package com.jalberix.wialon.presentation.settings.mapsettings

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.di.component.ActivityComponent
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.presentation.compose.ui.WialonTheme
import javax.inject.Inject

class MapSettingsController(
    private val isFromMap: Boolean = false,
) : Controller() {

    /**
     * Ignores the bundle, so a controller rebuilt this way has isFromMap set to false.
     */
    constructor(args: Bundle) : this()

    @Inject
    lateinit var mapSettingsViewModel: MapSettingsViewModel

    val component: ActivityComponent
        get() = (context as MainActivity).component

    /**
     * Throws when detached, so component and onCreateView work only while an activity is attached.
     */
    private val context: Activity
        get() = activity ?: throw IllegalStateException("Controller is not attached to activity")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        // Must run before setContent, because reading the lateinit view model before injection
        // throws.
        component.inject(this)

        return ComposeView(context).apply {
            // The composition is disposed when the view tree's lifecycle is destroyed, not when
            // the view is merely detached.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                WialonTheme {
                    MapSettingsContent(
                        mapSettingsViewModel = mapSettingsViewModel,
                        initialComposeView = this@apply
                    )
                }
            }
        }
    }

    companion object {
        const val TAG = "MapSettingsController"
    }
}
