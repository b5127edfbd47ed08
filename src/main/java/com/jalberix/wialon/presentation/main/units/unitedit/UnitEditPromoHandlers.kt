/*
 * Callbacks for the use case that reports whether the icons promo should be shown; the failure
 * callback drops the error.
 */
package com.jalberix.wialon.presentation.main.units.unitedit

import com.jalberix.wialon.domain.core.failure.Failure

/** Without the flag the promo is not shown. */
internal object UnitEditPromoFailureHandler : (Failure) -> Unit {
    override fun invoke(failure: Failure) = Unit
}

/**
 * Shows the icons promo once: the stored flag is cleared after showing, and the controller does
 * not ask again while its view lives.
 */
internal class UnitEditPromoSuccessHandler(private val controller: UnitEditController) : (Boolean) -> Unit {
    override fun invoke(needToShow: Boolean) {
        // Cleared before any early return, so the controller treats the question as answered
        // whatever the result or the view state.
        controller.showPromoForIcons = false
        if (!needToShow) return
        val anchor = controller.view ?: return
        controller.promoForIcons?.showAtCenter(anchor)
        controller.setDoNotShowIconTooltip.execute { }
    }
}
