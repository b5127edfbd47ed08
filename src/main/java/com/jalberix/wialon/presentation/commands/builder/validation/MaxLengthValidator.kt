/*
 * Counts UTF-16 characters, and a value exactly maxLength long passes; with maxLength 5, "abcde"
 * passes and "abcdef" fails.
 */
package com.jalberix.wialon.presentation.commands.builder.validation

/** The value may have at most [maxLength] characters. */
class MaxLengthValidator(private val maxLength: Int, private val errorMessage: String) : Validator {

    override fun validate(value: String): ValidationResult =
        if (value.length > maxLength) ValidationResult.error(errorMessage) else ValidationResult.success()
}
