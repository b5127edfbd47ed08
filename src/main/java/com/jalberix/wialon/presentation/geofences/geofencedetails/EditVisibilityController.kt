/*
 * A screen where the user edits a minimum and maximum visibility, each limited to
 * MIN_VISIBILITY..MAX_VISIBILITY, and sends both back to the controller that opened it. The
 * starting values travel in the args bundle, so they survive when the controller is re-created. An
 * input filter blocks keystrokes that would leave a field out of range. Text-change listeners show
 * the done button only when min <= max, and pressing it reports the pair and pops this screen.
 */
package com.jalberix.wialon.presentation.geofences.geofencedetails

import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.databinding.ControllerGeofencesVisibilityBinding
import com.jalberix.wialon.presentation.support.hideSoftKeyboard
import com.jalberix.wialon.presentation.support.onTextChanged
import com.jalberix.wialon.presentation.support.setVisible

/**
 * T must be a Controller so it can act as targetController, and must implement VisibilityListener
 * so it can receive the result.
 */
class EditVisibilityController<T> : Controller
where T : Controller,
      T : EditVisibilityController.VisibilityListener {

    // Defaults used only until a constructor sets the real values.
    private var minVisibility = MIN_VISIBILITY
    private var maxVisibility = MAX_VISIBILITY
    private lateinit var binding: ControllerGeofencesVisibilityBinding

    // Values are written into args because Conductor rebuilds the controller through the Bundle
    // constructor.
    constructor(minVisibility: Int, maxVisibility: Int, listener: T) : super() {
        this.minVisibility = minVisibility
        this.maxVisibility = maxVisibility

        args.putInt(ARG_MIN_VISIBILITY, minVisibility)
        args.putInt(ARG_MAX_VISIBILITY, maxVisibility)

        targetController = listener
    }

    // Used when the controller is restored. Missing keys read as 0.
    constructor(args: Bundle) : super(args) {
        minVisibility = args.getInt(ARG_MIN_VISIBILITY)
        maxVisibility = args.getInt(ARG_MAX_VISIBILITY)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        binding = ControllerGeofencesVisibilityBinding.inflate(inflater, container, false)
        binding.toolbar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }
        // Parsing is safe here because the button is visible only while both fields hold digits,
        // and the filter keeps them numeric.
        binding.editDone.setOnClickListener {
            hideKeyboard()
            (targetController as? VisibilityListener)?.visibilityChanged(
                Integer.parseInt(binding.minVisibilityTextView.text.toString()),
                Integer.parseInt(binding.maxVisibilityTextView.text.toString())
            )
            router.popController(this)
        }
        initTextViews()
        return binding.root
    }

    // Rejects edits whose resulting value is not a number in MIN_VISIBILITY..MAX_VISIBILITY
    private val inputFilters = arrayOf(
        InputFilter { source, start, end, dest, dstart, dend ->
            try {
                // Removes the replaced range dest[dstart, dend) and then inserts source at dstart
                // to get the text the edit would produce. For example, dest "1" plus source "2" at
                // 1 gives "12", which is accepted (null). Dest "5" plus "3" gives "53", which is
                // out of range, so the empty replaced range is returned and the typing is dropped.
                // Deleting "1" from "10" gives "0", so "1" is returned and kept.
                val insert = dest.toString().substring(0, dstart) + dest.toString()
                    .substring(dend, dest.toString().length)
                val input = insert.substring(0, dstart) + source.toString() + insert.substring(dstart, insert.length)
                val value = Integer.parseInt(input)
                if (value in (MIN_VISIBILITY..MAX_VISIBILITY))
                    return@InputFilter null
                else dest.subSequence(dstart, dend)
            } catch (e: NumberFormatException) {
                // Non-digits are blocked this way. Clearing a field also ends here: parsing ""
                // fails, so returning "" lets the deletion through and leaves the field empty.
                return@InputFilter ""
            }
        })

    private fun initTextViews() {
        with(binding) {
            minVisibilityTextView.setText(minVisibility.toString())
            maxVisibilityTextView.setText(maxVisibility.toString())
            minVisibilityTextView.filters = inputFilters
            maxVisibilityTextView.filters = inputFilters
            // A blank field hides the done button. Otherwise the button shows only if min <= max,
            // so min 5 and max 3 hide it.
            minVisibilityTextView.onTextChanged {
                setVisible(it.isNotBlank() && !maxVisibilityTextView.text.isNullOrBlank(), editDone)
                if (it.isNotBlank() && !maxVisibilityTextView.text.isNullOrBlank()) {
                    setVisible(
                        Integer.parseInt(minVisibilityTextView.text.toString()) <=
                                Integer.parseInt(maxVisibilityTextView.text.toString()),
                        editDone
                    )
                }
            }
            // Mirrors the min listener, so a change to either field re-checks the same condition.
            maxVisibilityTextView.onTextChanged {
                setVisible(it.isNotBlank() && !minVisibilityTextView.text.isNullOrBlank(), editDone)
                if (it.isNotBlank() && !minVisibilityTextView.text.isNullOrBlank()) {
                    setVisible(
                        Integer.parseInt(maxVisibilityTextView.text.toString()) >=
                                Integer.parseInt(minVisibilityTextView.text.toString()),
                        editDone
                    )
                }
            }
        }
    }

    private fun hideKeyboard() {
        activity?.let {
            hideSoftKeyboard(it)
        }
    }

    interface VisibilityListener {
        fun visibilityChanged(minVisibility: Int, maxVisibility: Int)
    }

    companion object {
        /**
         * Bundle keys used only by this controller's two constructors.
         */
        private const val ARG_MIN_VISIBILITY = ".min_visibility"
        private const val ARG_MAX_VISIBILITY = ".max_visibility"
        const val MIN_VISIBILITY = 1
        const val MAX_VISIBILITY = 19
    }
}
