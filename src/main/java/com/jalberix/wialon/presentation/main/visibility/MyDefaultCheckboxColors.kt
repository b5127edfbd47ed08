/*
 * CheckboxColors for Material checkboxes that picks one of eleven fixed colours for each state
 * and, while enabled, animates between them. All eleven parameters have the type Color, so the
 * compiler won't catch swapped positional arguments; named arguments keep them straight.
 * @Immutable tells Compose the colours never change after construction, which holds because every
 * property is a private val.
 */
package com.jalberix.wialon.presentation.main.visibility

import androidx.compose.animation.core.tween
import androidx.compose.animation.animateColorAsState
import androidx.compose.material.CheckboxColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.state.ToggleableState

/**
 * Checkbox colours for each state (ticked, unticked, indeterminate; enabled or not), in the order
 * of Material's default checkbox colours, so a checkbox on a coloured bar can use its own set.
 */
@Immutable
class MyDefaultCheckboxColors(
    private val checkedCheckmarkColor: Color,
    private val uncheckedCheckmarkColor: Color,
    private val checkedBoxColor: Color,
    private val uncheckedBoxColor: Color,
    private val disabledCheckedBoxColor: Color,
    private val disabledUncheckedBoxColor: Color,
    private val disabledIndeterminateBoxColor: Color,
    private val checkedBorderColor: Color,
    private val uncheckedBorderColor: Color,
    private val disabledBorderColor: Color,
    private val disabledIndeterminateBorderColor: Color
) : CheckboxColors {

    @Composable
    override fun checkmarkColor(state: ToggleableState): State<Color> {
        // Indeterminate shares the ticked checkmark colour, and enabled is ignored, so a disabled
        // checkbox keeps the same checkmark colours.
        val target = if (state == ToggleableState.Off) uncheckedCheckmarkColor else checkedCheckmarkColor
        // A change to on or indeterminate fades in over 50 ms; a change to off fades over 100 ms.
        val duration = if (state == ToggleableState.Off) BOX_OUT_DURATION else BOX_IN_DURATION
        return animateColorAsState(target, tween(durationMillis = duration), label = "checkmark")
    }

    @Composable
    override fun boxColor(enabled: Boolean, state: ToggleableState): State<Color> {
        // Enabled boxes draw indeterminate the same as ticked; disabled boxes get a separate
        // colour for each of the three states.
        val target = if (enabled) {
            when (state) {
                ToggleableState.On, ToggleableState.Indeterminate -> checkedBoxColor
                ToggleableState.Off -> uncheckedBoxColor
            }
        } else {
            when (state) {
                ToggleableState.On -> disabledCheckedBoxColor
                ToggleableState.Indeterminate -> disabledIndeterminateBoxColor
                ToggleableState.Off -> disabledUncheckedBoxColor
            }
        }
        return if (enabled) {
            val duration = if (state == ToggleableState.Off) BOX_OUT_DURATION else BOX_IN_DURATION
            animateColorAsState(target, tween(durationMillis = duration), label = "box")
        } else {
            // Disabled colours switch at once with no animation; rememberUpdatedState still
            // returns a State, so callers read both branches the same way.
            rememberUpdatedState(target)
        }
    }

    @Composable
    override fun borderColor(enabled: Boolean, state: ToggleableState): State<Color> {
        val target = if (enabled) {
            when (state) {
                ToggleableState.On, ToggleableState.Indeterminate -> checkedBorderColor
                ToggleableState.Off -> uncheckedBorderColor
            }
        } else {
            // When disabled, only indeterminate has its own border; ticked and unticked share
            // disabledBorderColor.
            when (state) {
                ToggleableState.Indeterminate -> disabledIndeterminateBorderColor
                ToggleableState.On, ToggleableState.Off -> disabledBorderColor
            }
        }
        return if (enabled) {
            val duration = if (state == ToggleableState.Off) BOX_OUT_DURATION else BOX_IN_DURATION
            animateColorAsState(target, tween(durationMillis = duration), label = "border")
        } else {
            rememberUpdatedState(target)
        }
    }

    private companion object {
        /**
         * Durations in milliseconds for the tween animations above.
         */
        const val BOX_IN_DURATION = 50
        const val BOX_OUT_DURATION = 100
    }
}
