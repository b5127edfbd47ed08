/*
 * Implementations report a bad value by returning a ValidationResult, not by throwing.
 */
package com.jalberix.wialon.presentation.commands.builder.validation

/** A rule a form field's value must follow. */
interface Validator {
    fun validate(value: String): ValidationResult
}
