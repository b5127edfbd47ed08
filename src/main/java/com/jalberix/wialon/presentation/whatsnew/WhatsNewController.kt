/*
 * Builds a screen from the whats_new_items string array, inflating one item view per entry into a
 * linear layout, with a continue button that sends a back press to the host activity. onCreateView
 * fills the binding first. onAttach then uses that binding to start an animator set on the
 * astronaut view each time the view is attached.
 */
package com.jalberix.wialon.presentation.whatsnew

import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.AnimatorRes

import com.jalberix.wialon.R
import com.jalberix.wialon.databinding.ControllerWhatsNewBinding
import com.jalberix.wialon.databinding.ItemWhatsNewBinding
import com.jalberix.wialon.presentation.BaseViewStateController
import com.jalberix.wialon.presentation.support.dpToPx

class WhatsNewController : BaseViewStateController<WhatsNewContract.ContractView, WhatsNewContract.Presenter, WhatsNewState>(), WhatsNewContract.ContractView {
    override fun createViewState(): WhatsNewState {
        return WhatsNewState()
    }

    override fun onNewViewStateInstance() {

    }

    override fun createPresenter(): WhatsNewPresenter {
        return component.getWhatsNewPresenter()
    }

    override fun onRestored() {

    }

    /**
     * Set in onCreateView. onAttach reads it, so the view must be created before it is attached.
     */
    private lateinit var binding: ControllerWhatsNewBinding

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup,
            savedViewState: Bundle?
    ): View {
        binding = ControllerWhatsNewBinding.inflate(inflater, container, false)
        // When resources are null or the array is empty, no items are added and only the button is
        // shown.
        resources?.getStringArray(R.array.whats_new_items)
                ?.apply {
                    forEachIndexed { index, text ->
                        val whatsNewItemBinding = ItemWhatsNewBinding.inflate(inflater, binding.whatsNewLinearLayout, false)
                        whatsNewItemBinding.contentsTextView.text = text
                        binding.whatsNewLinearLayout.addView(whatsNewItemBinding.root)
                        // For three entries the top margins are 24, 16 and 16 dp, converted to
                        // pixels by dpToPx.
                        val contentsTopMargin = if (index == 0) dpToPx(24f) else dpToPx(16f)
                        // The cast holds because inflating with the linear layout as parent gives
                        // the root linear layout params, which extend MarginLayoutParams.
                        val params = whatsNewItemBinding.root.layoutParams as ViewGroup.MarginLayoutParams
                        params.topMargin = contentsTopMargin
                        // Assigning the params back makes the view request a layout, so the new
                        // margin takes effect.
                        whatsNewItemBinding.root.layoutParams = params
                    }
                }
        binding.continueButton.setOnClickListener {
            // If the controller has no activity at that moment, the click does nothing.
            activity?.onBackPressed()
        }
        return binding.root
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // This runs on every attach, so the animation starts again whenever the view is
        // reattached.
        playAnimation(binding.astronaut, R.animator.nod_right_set)
    }

    private fun playAnimation(view: View, @AnimatorRes objectAnimator: Int?) {
        // The resource must inflate to an AnimatorSet or the cast throws, and a null id throws at
        // the non-null assertion.
        val animationSet = AnimatorInflater.loadAnimator(activity, objectAnimator!!) as AnimatorSet
        animationSet.setTarget(view)
        animationSet.start()
    }
}
