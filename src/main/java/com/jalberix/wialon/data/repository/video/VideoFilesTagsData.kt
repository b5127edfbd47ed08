/*
 * Mutable holder for one video tag in which every field is nullable and defaults to null; the
 * mapper copies each field unchanged into the domain tag.
 */
package com.jalberix.wialon.data.repository.video

class VideoFilesTagsData(
    var startTime: Long? = null,
    var type: String? = null,
    var eventTime: Long? = null,
    var duration: Long? = null,
    var manual: Int? = null,
    var channelNumber: Int? = null,
    var dur: Long? = null,
    var size: Long? = null,
    var starred: Int? = null,
    var name: String? = null
)
