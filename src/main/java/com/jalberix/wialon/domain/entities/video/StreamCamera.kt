/*
 * Display settings for one stream camera; the map flag may be unset.
 */
package com.jalberix.wialon.domain.entities.video

data class StreamCamera(
    var id: Int,
    var name: String,
    var isVisible: Boolean = true,
    var isEnabled: Boolean = true,
    var isMapVisibleOnFullScreen: Boolean? = null
)
