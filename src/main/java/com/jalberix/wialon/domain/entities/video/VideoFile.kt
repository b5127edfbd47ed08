package com.jalberix.wialon.domain.entities.video

/**
 * A stored video file of a unit with its tags, as VideoRepository.getVideoFiles gives it.
 */
typealias VideoFile = VideoFilesDomain
