/*
 * Mutable holder for one remote video entry, made of a nullable url and its tag list, which the
 * mapper turns into VideoFilesDomain.
 */
package com.jalberix.wialon.data.repository.video

class VideoFilesData(
    var url: String?,
    var tags: List<VideoFilesTagsData>
)
