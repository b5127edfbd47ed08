/*
 * Trims the name and compares it without regard to case, so " LIST " gives LIST and an unknown
 * name gives null.
 */
package com.jalberix.wialon.presentation.commands.builder

/** The [FieldType] of a template's type name, null for a type the form does not know. */
class StringToFieldTypeConverter {

    fun convert(type: String): FieldType? =
        FieldType.values().firstOrNull { it.typeName.equals(type.trim(), ignoreCase = true) }
}
