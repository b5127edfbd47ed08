/*
 * Converts video file records into presentation models, taking all event details from each
 * record's first tag.
 */
package com.jalberix.wialon.presentation.mapper

import com.jalberix.wialon.domain.entities.video.VideoFilesDomain
import com.jalberix.wialon.presentation.model.VideoFilesModel

fun Collection<VideoFilesDomain>.toPresentation(): List<VideoFilesModel> {
    return map { it.toPresentationModel() }
}

/**
 * An empty tags list makes first() throw. Any null eventTime, type, channel or duration also
 * throws. A null url becomes an empty string.
 */
fun VideoFilesDomain.toPresentationModel(): VideoFilesModel {
    return VideoFilesModel(
        url = this.url.orEmpty(),
        eventTime = this.tags.first().eventTime!!,
        typeFlags = this.tags.first().type!!,
        channel = this.tags.first().channel!!,
        duration = this.tags.first().duration!!,
        name = this.tags.first().name
    )
}
