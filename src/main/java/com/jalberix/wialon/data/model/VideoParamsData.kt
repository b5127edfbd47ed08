/*
 * Holds a single integer of status flags for video parameters.
 */
package com.jalberix.wialon.data.model

data class VideoParamsData(
    val statusFlags: Int
)
