/*
 * Presents six color buttons and keeps one chosen color in currentColor. A click or a call to
 * selectColor first clears isSelected on the direct children, then sets currentColor and marks the
 * matching button. Each non-null assignment to currentColor reports the color to
 * onColorChangedListener with its alpha masked. The listener must therefore be attached before
 * selectColor for that initial value to be reported.
 */
package com.jalberix.wialon.presentation.geofences.geofencedetails

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.jalberix.wialon.R
import com.jalberix.wialon.databinding.ViewColorSelectorBinding
import com.jalberix.wialon.presentation.support.getColor

class ColorSelectorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    var binding: ViewColorSelectorBinding
    var onColorChangedListener: OnColorChangedListener? = null

    init {
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        binding = ViewColorSelectorBinding.inflate(LayoutInflater.from(context), this)
        binding.blueButton.setOnClickListener { onButtonClick(it) }
        binding.purpleButton.setOnClickListener { onButtonClick(it) }
        binding.redButton.setOnClickListener { onButtonClick(it) }
        binding.greenButton.setOnClickListener { onButtonClick(it) }
        binding.brownButton.setOnClickListener { onButtonClick(it) }
        binding.orangeButton.setOnClickListener { onButtonClick(it) }
    }

    /**
     * Every non-null assignment notifies the listener, even when the value is unchanged. A null
     * assignment stores null and notifies nobody.
     */
    var currentColor: Int? = null
        set(value) {
            field = value
            // Listener receives the color with half transparency
            field?.let {
                onColorChangedListener?.colorChanged(it and 0x80ffffff.toInt())
            }
        }

    /**
     * Clearing runs first so that the mark set on v below is not undone. An id outside the six
     * leaves currentColor unchanged but still marks v as selected.
     */
    private fun onButtonClick(v: View?) {
        unSelectAll()
        val id = v?.id
        when {
            id == R.id.blueButton -> currentColor =
                getColor(context, R.color.color_selector_blue)
            id == R.id.purpleButton -> currentColor =
                getColor(context, R.color.color_selector_purple)
            id == R.id.redButton -> currentColor = getColor(context, R.color.color_selector_red)
            id == R.id.greenButton -> currentColor =
                getColor(context, R.color.color_selector_green)
            id == R.id.brownButton -> currentColor =
                getColor(context, R.color.color_selector_brown)
            id == R.id.orangeButton -> currentColor =
                getColor(context, R.color.color_selector_orange)
        }
        v?.isSelected = true
    }

    /**
     * Resets isSelected on each direct child of this layout only, not on deeper descendants.
     */
    private fun unSelectAll() {
        for (i in 0 until childCount) {
            getChildAt(i).isSelected = false
        }
    }

    /**
     * Compares color with the six resource colors on all 32 bits, so a value whose alpha differs
     * matches none of them. A match selects that button. Any other value becomes currentColor with
     * no button selected. Passing null clears currentColor without notifying the listener.
     */
    fun selectColor(color: Int?) {
        unSelectAll()
        when (color) {
            getColor(context, R.color.color_selector_blue) -> {
                currentColor = getColor(context, R.color.color_selector_blue)
                binding.blueButton.isSelected = true
            }
            getColor(context, R.color.color_selector_purple) -> {
                currentColor = getColor(context, R.color.color_selector_purple)
                binding.purpleButton.isSelected = true
            }
            getColor(context, R.color.color_selector_red) -> {
                currentColor = getColor(context, R.color.color_selector_red)
                binding.redButton.isSelected = true
            }
            getColor(context, R.color.color_selector_green) -> {
                currentColor = getColor(context, R.color.color_selector_green)
                binding.greenButton.isSelected = true
            }
            getColor(context, R.color.color_selector_brown) -> {
                currentColor = getColor(context, R.color.color_selector_brown)
                binding.brownButton.isSelected = true
            }
            getColor(context, R.color.color_selector_orange) -> {
                currentColor = getColor(context, R.color.color_selector_orange)
                binding.orangeButton.isSelected = true
            }
            else -> currentColor = color
        }
    }
}
