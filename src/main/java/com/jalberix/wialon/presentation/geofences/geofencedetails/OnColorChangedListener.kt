/*
 * Single-method callback for the colour chosen in the picker.
 */
package com.jalberix.wialon.presentation.geofences.geofencedetails

/**
 * Hears the colour picked in a [ColorSelectorView] (the ARGB colour with its alpha halved).
 */
interface OnColorChangedListener {
    fun colorChanged(selectedColor: Int)
}
