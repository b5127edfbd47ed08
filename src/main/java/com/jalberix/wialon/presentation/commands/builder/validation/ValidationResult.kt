/*
 * errorMessage is null on success and set on error; building results through the success and error
 * factories keeps the two fields consistent.
 */
package com.jalberix.wialon.presentation.commands.builder.validation

/** The outcome of a [Validator]: success, or the message to show under the field. */
class ValidationResult(val isSuccessful: Boolean, val errorMessage: String? = null) {

    companion object {
        fun success() = ValidationResult(true)

        fun error(message: String) = ValidationResult(false, message)
    }
}
