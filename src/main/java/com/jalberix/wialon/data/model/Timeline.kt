/*
 * Pairs a start and end time, mapped by Gson to snake_case JSON keys.
 */
package com.jalberix.wialon.data.model

import com.google.gson.annotations.SerializedName

data class Timeline(
    @SerializedName("start_time")
    val start_time: Long,
    @SerializedName("end_time")
    val end_time: Long
)
