/*
 * A plain pair of callbacks with no arguments, separate from any Android lifecycle class.
 */
package com.jalberix.wialon.presentation.commands.builder.views

/** A form field told when its screen starts and stops. */
interface Lifecycle {
    fun onStart()

    fun onStop()
}
