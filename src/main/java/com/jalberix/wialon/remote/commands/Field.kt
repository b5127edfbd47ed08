package com.jalberix.wialon.remote.commands

/** One parameter field of a command template ("props"). */
class Field(
    val label: String?,
    val type: String?,
    val title: String?,
    val defaultValue: String?,
    val validate: String?,
    val min: Double?,
    val max: Double?,
    val maxLength: Int?,
    val required: Boolean,
    val value: String?,
    val id: String?
)
