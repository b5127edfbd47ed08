/*
 * Maps a unit's stream settings and each of its cameras from data models to domain entities,
 * copying the mapped camera list into a mutable list.
 */
package com.jalberix.wialon.data.mapper

import com.jalberix.wialon.data.repository.StreamCameraData
import com.jalberix.wialon.data.repository.UnitStreamsSettingsData
import com.jalberix.wialon.domain.entities.video.StreamCamera
import com.jalberix.wialon.domain.entities.video.UnitStreamsSettings

fun UnitStreamsSettingsData.toDomain() =
    UnitStreamsSettings(
        isMapVisible,
        camerasList.toDomain().toMutableList()
    )

fun StreamCameraData.toDomain() =
    StreamCamera(
        id,
        name,
        isVisible,
        isEnabled,
        isMapOnFullScreenVisible
    )

fun Collection<StreamCameraData>.toDomain(): List<StreamCamera> = map { it.toDomain() }
