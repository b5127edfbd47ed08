/*
 * Groups a unit's camera settings with whether the main map shows.
 */
package com.jalberix.wialon.domain.entities.video

data class UnitStreamsSettings(
    var isMainMapVisible: Boolean = true,
    var camerasList: List<StreamCamera> = ArrayList()
)
