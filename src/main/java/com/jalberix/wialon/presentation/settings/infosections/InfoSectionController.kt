/*
 * Hosts the info sections Compose screen inside a controller and injects its view model from the
 * activity's component before building the view. Back navigation pops this controller from its
 * router.
 */
package com.jalberix.wialon.presentation.settings.infosections

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.presentation.compose.ui.WialonTheme
import javax.inject.Inject

/** The unit-info sections screen (Compose): which blocks the unit card shows. */
class InfoSectionController() : Controller() {

    /**
     * Lets the controller be rebuilt from a Bundle. The Bundle is ignored because the screen takes
     * no arguments.
     */
    constructor(args: Bundle) : this()

    @Inject
    lateinit var infoSectionsViewModel: InfoSectionsViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        (activity as MainActivity).component.inject(this)
        return ComposeView(container.context).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                WialonTheme {
                    InfoSectionsScreen(
                        navigateBack = { router.popController(this@InfoSectionController) },
                        viewModel = infoSectionsViewModel
                    )
                }
            }
        }
    }
}
