/*
 * After a camera animation finishes, pulls the zoom back to 16 if the map ended closer than that,
 * storing the new update in the shared reference before animating it.
 */
package com.jalberix.wialon.presentation.map.base.google

import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import kotlin.jvm.internal.Ref

class CenterOnUnitMarkersCallback(
    private val googleMap: GoogleMap,
    private val cameraUpdate: Ref.ObjectRef<CameraUpdate>,
    private val controller: GoogleMapController
) :
    GoogleMap.CancelableCallback {

    override fun onFinish() {
        if (googleMap.cameraPosition.zoom > 16f) {
            cameraUpdate.element = CameraUpdateFactory.zoomTo(16f)
            controller.googleMap?.animateCamera(cameraUpdate.element)
        }
    }

    /**
     * A cancelled animation keeps whatever zoom it reached.
     */
    override fun onCancel() {} // no-op
}
