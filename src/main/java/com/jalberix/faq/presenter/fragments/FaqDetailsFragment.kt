/*
 * Shows one FAQ question and its answer and lets the reader rate it with a like or dislike button.
 * getWithParams packs a Faq into the argument bundle, and onCreateView reads that bundle back into
 * faq. onCreateView then fills both text views, wires the two buttons and reports that the
 * question was opened. The buttons only record the choice in isLike. The rating is sent from
 * onDestroyView, so at most one rating goes out per view, and it reflects the last button
 * released.
 */
package com.jalberix.faq.presenter.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.jalberix.faq.data.Analytics
import com.jalberix.faq.data.model.Faq
import com.jalberix.faq.databinding.FragmentDetailsBinding

class FaqDetailsFragment : BaseFragment() {
    /**
     * Stays null until a button is released; true means like and false means dislike.
     */
    private var isLike: Boolean? = null
    /**
     * These are bundle keys. getWithParams reaches them through the new instance its apply block
     * runs on, because they are instance members and not companion constants.
     */
    private val ARG_ID = "ARG_ID"
    private val ARG_TEXT_ID = "ARG_TEXT_ID"
    private val ARG_Q = "ARG_Q"
    private val ARG_A = "ARG_A"

    private lateinit var binding: FragmentDetailsBinding

    private var faq: Faq? = null

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @return A new instance of fragment FaqDetailsFragment.
         */
        fun getWithParams(faq: Faq) =
            FaqDetailsFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_ID, faq.id)
                    putString(ARG_TEXT_ID, faq.text_id)
                    putString(ARG_Q, faq.q)
                    putString(ARG_A, faq.a)
                }
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = FragmentDetailsBinding.inflate(inflater, container, false)

        // getInt returns 0 for a missing key, so id is null only when the fragment has no
        // arguments at all.
        arguments?.getInt(ARG_ID).let { id ->
            if (id == null) {
                binding.tvAnswer.text = ""
                binding.tvQuestion.text = ""
            } else {
                // faq is built only when all three strings are present. Otherwise it stays null
                // and the text views are not set here.
                arguments?.let { arguments ->
                    if (arguments.getString(ARG_TEXT_ID) != null
                        && arguments.getString(ARG_Q) != null
                        && arguments.getString(ARG_A) != null
                    ) {
                        faq = Faq(
                            arguments.getInt(ARG_ID),
                            arguments.getString(ARG_TEXT_ID)!!,
                            arguments.getString(ARG_Q)!!,
                            arguments.getString(ARG_A)!!
                        )
                    }
                }

                faq?.let {
                    binding.tvAnswer.text = it.a
                    binding.tvQuestion.text = it.q
                }
            }
        }

        // Consuming ACTION_DOWN is what makes the view deliver the later ACTION_UP. The choice is
        // applied on release, and each button clears the other's pressed state so the two act as a
        // pair.
        binding.buttonDislike.setOnTouchListener { view, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> return@setOnTouchListener true
                MotionEvent.ACTION_UP -> {
                    binding.buttonDislike.isPressed = true
                    binding.buttonLike.isPressed = false
                    isLike = false
                    return@setOnTouchListener true
                }
                else -> return@setOnTouchListener false
            }
        }

        binding.buttonLike.setOnTouchListener { view, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> return@setOnTouchListener true
                MotionEvent.ACTION_UP -> {
                    binding.buttonLike.isPressed = true
                    binding.buttonDislike.isPressed = false
                    isLike = true
                    return@setOnTouchListener true
                }
                else -> return@setOnTouchListener false
            }
        }
        Analytics.sendFaqQuestion(faq!!.text_id)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A rating is sent only if the user released one of the buttons and a Faq was built from
        // the arguments.
        if (isLike != null && faq != null) {
            Analytics.sendFaqRating(faq!!.text_id, isLike!!)
        }
    }
}
