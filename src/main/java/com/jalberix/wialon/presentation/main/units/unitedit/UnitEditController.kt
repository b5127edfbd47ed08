/*
 * Hosts the unit editing screen as a Conductor controller whose view is a Compose tree with its
 * own navigation graph, starting at the "main" route. The edited unit lives in the args bundle, so
 * the Bundle constructor can rebuild the controller. On view creation it injects dependencies,
 * builds a full-overlay balloon promo, seeds the view model with the unit and composes the graph.
 * The nav controller is stored in a field that handleBack and other classes read.
 */
package com.jalberix.wialon.presentation.main.units.unitedit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.content.ContextCompat
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.R
import com.jalberix.wialon.di.component.ActivityComponent
import com.jalberix.wialon.domain.interactor.IsNeedToShowIconTooltip
import com.jalberix.wialon.domain.interactor.SetDoNotShowIconTooltip
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.presentation.compose.ui.WialonTheme
import com.jalberix.wialon.presentation.model.UnitModel
import com.jalberix.wialon.presentation.support.dpToPx
import com.jalberix.wialon.presentation.support.views.PromoView
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonSizeSpec
import com.skydoves.balloon.overlay.BalloonOverlayEmpty
import javax.inject.Inject

/**
 * unit is written into args in init and read back by the Bundle constructor.
 */
class UnitEditController(internal val unit: UnitModel) : Controller() {

    companion object {
        private const val ARG_UNIT = "unit"
        const val TAG = "UnitEditController"
    }

    @Inject
    lateinit var setDoNotShowIconTooltip: SetDoNotShowIconTooltip

    @Inject
    lateinit var isNeedToShowIconPromo: IsNeedToShowIconTooltip

    val component: ActivityComponent
        get() = (context as MainActivity).component

    @Inject
    lateinit var viewModel: UnitEditViewModel
    /**
     * Throws when detached; component relies on it and also needs the activity to be a
     * MainActivity.
     */
    private val context
        get() = activity ?: throw IllegalStateException("Controller is not attached to activity")
    /**
     * Gates showPromoIfNeeded; set back to true each time the promo is prepared.
     */
    var showPromoForIcons = true
    var promoForIcons: Balloon? = null

    lateinit var navHostController: NavHostController

    constructor(args: Bundle) : this(
        args.getParcelable<UnitModel>(ARG_UNIT) ?: throw IllegalStateException("Argument is not initialized")
    )

    /**
     * Runs for both constructors, so args always holds the unit when the controller is saved and
     * recreated.
     */
    init {
        args.putParcelable(ARG_UNIT, unit)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        // Must come first: viewModel and the interactors are lateinit and are used below and in
        // showPromoIfNeeded.
        component.inject(this)
        preparePromoForIcons()

        val view = ComposeView(context)
        view.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        viewModel.setViewState(unit)
        view.setContent {
            WialonTheme {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(MaterialTheme.colors.background),
                    contentAlignment = Alignment.TopStart
                ) {
                    // rememberNavController keeps one instance across recompositions; handleBack
                    // reads this field, so it must run after the first composition.
                    navHostController = rememberNavController()
                    NavHost(
                        navController = navHostController,
                        startDestination = "main",
                        builder = UnitEditNavGraphBuilder(this@UnitEditController, view)
                    )
                }
            }
        }
        return view
    }

    /**
     * Consumes back only on the "icon" route by navigating up; any other route, or none, returns
     * false so the router handles back.
     */
    override fun handleBack(): Boolean {
        val currentDestination = navHostController.currentDestination
        return when {
            currentDestination?.route == "icon" -> {
                navHostController.navigateUp()
                true
            }
            else -> false
        }
    }

    /**
     * Does nothing while the flag is false; otherwise the interactor's result goes through either
     * to the failure handler or to a success handler given this controller.
     */
    internal fun showPromoIfNeeded() {
        if (showPromoForIcons)
            isNeedToShowIconPromo.execute { needToShowPromo ->
                needToShowPromo.either(
                    UnitEditPromoFailureHandler,
                    UnitEditPromoSuccessHandler(this)
                )
            }
    }

    private fun preparePromoForIcons() {
        // When detached, returns without building, leaving promoForIcons and the flag unchanged.
        val currentActivity = activity ?: return
        showPromoForIcons = true
        val promoText = resources?.getString(R.string.promo_icons).plus("\n")
        val promoView = PromoView(promoText, currentActivity) {
            promoForIcons?.dismiss()
        }

        // Missing resources give 0, which selects the width-ratio branch below.
        val screenWidth = resources?.displayMetrics?.widthPixels ?: 0
        val builder = Balloon
            .Builder(currentActivity)
            .setLayout(promoView)
            .setMarginLeft(currentActivity.resources.getDimension(R.dimen.margin_small).toInt())
            .setMarginRight(currentActivity.resources.getDimension(R.dimen.margin_small).toInt())
            .setHeight(BalloonSizeSpec.WRAP)
            .setIsVisibleArrow(false)
            .setIsVisibleOverlay(true)
            .setOverlayColor(ContextCompat.getColor(currentActivity, R.color.overlay_default_dark))
            .setOverlayShape(BalloonOverlayEmpty)
            .setDismissWhenTouchOutside(false)
            .setDismissWhenOverlayClicked(false)

        // Fixed 440 width only when the screen is wider than dpToPx(440f); if that returns 1210 on
        // a 1080-pixel screen, the balloon uses width ratio 1.
        if (screenWidth > dpToPx(440f)) {
            builder.setWidth(440)
        } else {
            builder.setWidthRatio(1F)
        }
        promoForIcons = builder.build()
    }
}
