/*
 * Data form of unit stream settings: map visibility plus camera list.
 */
package com.jalberix.wialon.data.repository

data class UnitStreamsSettingsData(
    var isMapVisible: Boolean = true,
    var camerasList: MutableList<StreamCameraData> = mutableListOf()
)
