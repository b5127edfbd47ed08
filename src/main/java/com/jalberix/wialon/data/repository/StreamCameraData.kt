/*
 * Mutable per-camera stream entry; visibility and enabled default to true.
 */
package com.jalberix.wialon.data.repository

data class StreamCameraData(
    var id: Int,
    var name: String,
    var isVisible: Boolean = true,
    var isEnabled: Boolean = true,
    var isMapOnFullScreenVisible: Boolean? = null
)
