/*
 * Drives a Conductor screen change as one AnimatorSet. The incoming view fades to full opacity
 * while the outgoing view fades out and shrinks to 80% on both axes. Each animator is added with a
 * separate play call and no ordering, so they all start together.
 */
package com.jalberix.wialon.presentation.support.views

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewGroup
import com.bluelinelabs.conductor.changehandler.AnimatorChangeHandler

class ScaleFadeChangeHandler : AnimatorChangeHandler(
    -1,
    true
) {

	override fun getAnimator(
		container: ViewGroup,
		from: View?,
		to: View?,
		isPush: Boolean,
		toAddedToContainer: Boolean
	): Animator {
		val animatorSet = AnimatorSet()

		if (to != null) {
			// A view newly added to the container starts fully transparent. Otherwise the fade
			// continues from its current alpha, for example 0.4 to 1, rather than jumping.
			val startingAlpha: Float = if (toAddedToContainer) {
				0F
			} else {
				to.alpha
			}

			animatorSet.play(ObjectAnimator.ofFloat(to, View.ALPHA, startingAlpha, 1f))
		}

		if (from != null) {
			animatorSet.play(ObjectAnimator.ofFloat(from, View.ALPHA, 0f))
			animatorSet.play(ObjectAnimator.ofFloat(from, View.SCALE_X, .8f))
			animatorSet.play(ObjectAnimator.ofFloat(from, View.SCALE_Y, .8f))
		}

		return animatorSet
	}

	override fun resetFromView(from: View) {
	}
}
