/*
 * Describes one input field of a command template: label, title, a default, numeric bounds, a
 * maximum length, a required flag and a current value.
 */
package com.jalberix.wialon.data.repository.command

class FieldData (val label: String?,
                 val type: String?,
                 val title: String?,
                 val defaultValue: String?,
                 val validate: String?,
                 val min: Double?,
                 val max: Double?,
                 val maxLength: Int?,
                 val required: Boolean,
                 val value: String?,
                 val id: String?)
