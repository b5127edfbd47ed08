/*
 * One input of a command template, with its label, type, bounds, maximum length, default, required
 * flag and current value.
 */
package com.jalberix.wialon.domain.interactor.commands

data class Field(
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
