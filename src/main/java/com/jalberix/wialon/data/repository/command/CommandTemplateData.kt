/*
 * Describes a command type with an optional hardware format and its input fields.
 */
package com.jalberix.wialon.data.repository.command

class CommandTemplateData(val type: String, val hwFormat: Int?, val fields: List<FieldData> = mutableListOf())
