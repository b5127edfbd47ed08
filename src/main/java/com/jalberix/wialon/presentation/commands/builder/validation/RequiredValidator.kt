/*
 * A value of only spaces or other whitespace fails, so "  " is rejected while " a " passes.
 */
package com.jalberix.wialon.presentation.commands.builder.validation

/** The field must not be empty (blank counts as empty). */
class RequiredValidator(private val errorMessage: String) : Validator {

    override fun validate(value: String): ValidationResult =
        if (value.isBlank()) ValidationResult.error(errorMessage) else ValidationResult.success()
}
