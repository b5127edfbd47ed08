/*
 * Map layer that turns VTM tap and long-press gestures into overridable click callbacks for
 * subclasses; both hooks do nothing by default.
 */
package com.jalberix.wialon.presentation.map.base.vtm

import org.oscim.event.Gesture
import org.oscim.event.GestureListener
import org.oscim.event.MotionEvent
import org.oscim.layers.Layer
import org.oscim.map.Map

open class VtmClickLayer(map: Map) : Layer(map), GestureListener {
    override fun onGesture(g: Gesture, e: MotionEvent): Boolean {
        if (g is Gesture.Tap) {
            onMapClick(e)
            // Returning false lets other layers also see the tap.
            return false
        } else if (g is Gesture.LongPress) {
            onMapLongClick(e)
            return true
        }

        // Only long presses are consumed
        return false
    }

    open fun onMapClick(e: MotionEvent) {

    }

    open fun onMapLongClick(e: MotionEvent) {
    }
}
