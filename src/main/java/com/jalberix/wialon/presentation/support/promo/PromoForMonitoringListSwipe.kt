/*
 * After a delay, shows a hidden promo label in the list's first row and slides that row left to
 * expose it. After a pause, the row slides back, the label is hidden and the caller's onComplete
 * runs. Delays run on Dispatchers.Default and all view changes run on Main. If row 0 has no view
 * holder yet, nothing is shown and onComplete is never called.
 */
package com.jalberix.wialon.presentation.support.promo

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.jalberix.wialon.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PromoForMonitoringListSwipe(
	private val coroutineScope: CoroutineScope,
	private val recyclerView: RecyclerView,
	private val itemViewId: Int
) {
	private var promoView: TextView? = null
	/**
	 * Pixels the row slides left, raised to SWIPE_DISTANCE_MAX for non-English locales.
	 */
	private var swipeDistance: Float = SWIPE_DISTANCE_MIN

	fun show(onComplete: () -> Unit) {
		coroutineScope.launch(Dispatchers.Default) {
			delay(PROMO_DELAY)
			withContext(Dispatchers.Main) {
				val viewHolder =
					recyclerView.findViewHolderForAdapterPosition(TARGET_ITEM_POSITION)
				viewHolder?.let {
					// Throws if the row layout has no R.id.promo view.
					promoView = viewHolder.itemView.findViewById<TextView>(R.id.promo)!!
						.apply { visibility = View.VISIBLE }
					if (java.util.Locale.getDefault().language != "en") {
						swipeDistance = SWIPE_DISTANCE_MAX
						promoView?.run {
							// For non-English locales, the label width is set to
							// SWIPE_DISTANCE_MIN while the swipe uses SWIPE_DISTANCE_MAX.
							layoutParams = promoView?.layoutParams.apply {
								this?.width = SWIPE_DISTANCE_MIN.toInt()
							}
						}
					}
					swipeLeft(
						viewHolder.itemView.findViewById<ViewGroup>(itemViewId)!!,
						onComplete
					)
				}
			}
		}
	}

	private fun swipeLeft(itemView: ViewGroup, onComplete: () -> Unit) {
		// Animates translationX from 0 to 0 - swipeDistance, for example -250 px.
		val swipeAnimator = ValueAnimator.ofFloat(0f, SWIPE_LEFT_ANIMATION_DIRECTION - swipeDistance)
			.apply { duration = SWIPE_ANIMATION_DURATION }
		swipeAnimator.addUpdateListener { valueAnimator ->
			itemView.translationX = valueAnimator.animatedValue as Float
		}
		swipeAnimator.addListener(object : Animator.AnimatorListener {
			override fun onAnimationEnd(animation: Animator) {
				// The return slide starts only after the left swipe finishes, so the promo stays
				// visible for SWIPE_CANCEL_DELAY.
				cancelLeftSwipe(itemView, onComplete)
			}

			override fun onAnimationStart(animation: Animator) = Unit
			override fun onAnimationCancel(animation: Animator) = Unit
			override fun onAnimationRepeat(animation: Animator) = Unit
		})
		swipeAnimator.start()
	}

	private fun cancelLeftSwipe(itemView: ViewGroup, onComplete: () -> Unit) {
		coroutineScope.launch(Dispatchers.Default) {
			delay(SWIPE_CANCEL_DELAY)
			withContext(Dispatchers.Main) {
				// Slide the item back into place and hide the promo
				itemView.animate()
					.translationX(0f)
					.setDuration(SWIPE_ANIMATION_DURATION)
					.withEndAction {
						// onComplete runs only after the row is back at translationX 0 and the
						// label is gone.
						promoView?.visibility = View.GONE
						onComplete()
					}
					.start()
			}
		}
	}

	companion object {
		private const val TARGET_ITEM_POSITION = 0
		private const val SWIPE_DISTANCE_MIN = 250f
		private const val SWIPE_DISTANCE_MAX = 330f
		private const val SWIPE_LEFT_ANIMATION_DIRECTION = 0
		/**
		 * Durations and delays are in milliseconds.
		 */
		private const val SWIPE_ANIMATION_DURATION = 300L
		private const val SWIPE_CANCEL_DELAY = 1500L
		private const val PROMO_DELAY = 500L
	}
}
