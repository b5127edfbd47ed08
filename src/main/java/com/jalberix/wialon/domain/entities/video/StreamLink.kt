package com.jalberix.wialon.domain.entities.video

/**
 * URL of a live or playback stream, as VideoRepository.getStreamLink gives it.
 */
typealias StreamLink = String
