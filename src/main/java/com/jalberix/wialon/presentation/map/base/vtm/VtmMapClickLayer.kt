/*
 * Forwards map gestures to the controller's listeners: a long click is converted from screen
 * pixels to latitude and longitude and reported with the current zoom truncated to an integer, and
 * a point that can't be converted is ignored. A plain click notifies the listener before the base
 * layer's own handling.
 */
package com.jalberix.wialon.presentation.map.base.vtm

import com.jalberix.vtm.AndroidMap
import org.oscim.event.MotionEvent
import org.oscim.map.Map

class VtmMapClickLayer(
    private val controller: VtmMapController,
    map: AndroidMap?
) : VtmClickLayer(map as Map) {

    override fun onMapLongClick(e: MotionEvent) {
        val latLng = controller.fromScreenLocation(e.x, e.y)
        if (latLng == null) return
        controller.onMapLongClickListener?.onMapLongClick(latLng.latitude, latLng.longitude, controller.getZoom().toInt())
    }

    override fun onMapClick(e: MotionEvent) {
        controller.onMapClickListener?.onMapClick()
        super.onMapClick(e)
    }
}
