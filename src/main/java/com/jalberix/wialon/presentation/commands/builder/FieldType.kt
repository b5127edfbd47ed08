/*
 * typeName is the string that StringToFieldTypeConverter matches without regard to case.
 */
package com.jalberix.wialon.presentation.commands.builder

/** The kinds of fields a command template can have, by the template's type name. */
enum class FieldType(val typeName: String) {
    TEXT("text"),
    NUMBER("number"),
    LIST("list"),
    MULTILIST("multilist"),
    FILE("file")
}
