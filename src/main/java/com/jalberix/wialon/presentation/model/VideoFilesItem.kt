package com.jalberix.wialon.presentation.model

import java.util.TimeZone

/**
 * A row of the video files list: the file's trigger [type] (a notification type, or "unknown" /
 * "none"), the [name] it was saved under, when it was recorded ([eventTime], s, shown in
 * [timeZone]) and whether the user picked it for deletion.
 */
data class VideoFilesItem(
    var isSelected: Boolean,
    val type: String,
    val name: String?,
    val timeZone: TimeZone?,
    val eventTime: Long
)
