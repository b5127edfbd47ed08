/*
 * Trims the value and parses it as a Double. Text that does not parse, an empty field included,
 * fails, and so do numbers outside the range; with 0 to 10, " 10 " passes and 10.5 fails.
 */
package com.jalberix.wialon.presentation.commands.builder.validation

/** The value must be a number from [min] to [max], both included. */
class MinMaxNumberValidator(
    private val min: Double,
    private val max: Double,
    private val errorMessage: String
) : Validator {

    override fun validate(value: String): ValidationResult {
        val number = value.trim().toDoubleOrNull()
        return if (number == null || number < min || number > max) {
            ValidationResult.error(errorMessage)
        } else {
            ValidationResult.success()
        }
    }
}
