/*
 * Hosts a Compose screen with its own navigation graph inside a Conductor controller. The isUnits
 * flag is written into the args Bundle, so a controller recreated through the Bundle constructor
 * gets the same value. onCreateView first injects dependencies from the attached MainActivity's
 * component. It then passes the flag to the view model and composes a NavHost that starts at
 * "main", with the graph built by mainNavGraph from this controller. navHostController is only
 * assigned during composition, so callers that navigate must run after the first composition.
 */
package com.jalberix.wialon.presentation.main.visibility

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.di.component.ActivityComponent
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.presentation.compose.ui.WialonTheme
import javax.inject.Inject

class ContentVisibilityController : Controller {

    /**
     * Restore path: reads the boolean that the isUnits constructor stored under ARG_CONTENT_TYPE.
     */
    constructor(args: Bundle) : super(args) {
        isUnits = args.get(ARG_CONTENT_TYPE) as Boolean
    }

    constructor(isUnits: Boolean) : super() {
        this.isUnits = isUnits
        // Mirrors the flag into args so that recreating the controller from its Bundle yields the
        // same content type.
        args.putBoolean(ARG_CONTENT_TYPE, isUnits)
    }

    /**
     * Property initializers run before either constructor body, so this default is always
     * overwritten.
     */
    private var isUnits: Boolean = true

    /**
     * Set only inside setContent; reading it before the first composition throws
     * UninitializedPropertyAccessException.
     */
    lateinit var navHostController: NavHostController
    private var hasSearchChars: Boolean = false

    @Inject
    lateinit var viewModel: ContentVisibilityViewModel

    val component: ActivityComponent
        get() = (activity as MainActivity).component

    /**
     * Throws if no activity is attached, so use it only while the controller has one.
     */
    internal val context: Activity
        get() = activity!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        // Injection happens here rather than in a constructor because the component comes from
        // the currently attached activity.
        component.inject(this)
        return ComposeView(context).apply {
            // Disposes the composition when the view tree's lifecycle is destroyed, rather than
            // when the view is detached.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            // Runs on every view creation, before any content is composed.
            viewModel.setViewState(isUnits = isUnits)
            setContent {
                WialonTheme {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(MaterialTheme.colors.background)
                    ) {
                        // rememberNavController returns the same instance across recompositions,
                        // so reassigning this field keeps it stable.
                        navHostController = rememberNavController()
                        NavHost(
                            navController = navHostController,
                            startDestination = "main",
                            builder = mainNavGraph(controller = this@ContentVisibilityController)
                        )
                    }
                }
            }
        }
    }

    companion object {

        /**
         * Bundle key shared by both constructors.
         */
        private const val ARG_CONTENT_TYPE = ".arg_content_type"
    }
}
