/*
 * Converts remote video data into domain entities. The list versions map each element through the
 * single-item versions, and a file's conversion maps its own tag list, so one call on the file
 * list converts the whole tree while keeping order, size and nulls.
 */
package com.jalberix.wialon.data.repository.video

import com.jalberix.wialon.domain.entities.video.VideoFilesDomain
import com.jalberix.wialon.domain.entities.video.VideoFilesTagsDomain

fun Collection<VideoFilesData>.toDomain(): List<VideoFilesDomain> {
    return this.map {
        it.toDomain()
    }
}

fun VideoFilesData.toDomain(): VideoFilesDomain {
    return VideoFilesDomain(
        url,
        tags.toDomain()
    )
}

fun List<VideoFilesTagsData>.toDomain(): List<VideoFilesTagsDomain> {
    return this.map {
        it.toDomain()
    }
}

fun VideoFilesTagsData.toDomain(): VideoFilesTagsDomain {
    // Arguments are positional, so their order must match the parameter order of the
    // VideoFilesTagsDomain constructor.
    return VideoFilesTagsDomain(
        startTime,
        type,
        eventTime,
        duration,
        manual,
        channelNumber,
        dur,
        size,
        starred,
        name
    )
}
