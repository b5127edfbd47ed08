/*
 * A fluent wrapper: every add method changes the one FieldView it was given and returns the
 * builder, and build hands back that same view.
 */
package com.jalberix.wialon.presentation.commands.builder

import android.widget.EditText
import com.jalberix.wialon.presentation.commands.builder.validation.Validator
import com.jalberix.wialon.presentation.commands.builder.views.FieldView

/**
 * Sets up a form field's view step by step: label, default value, the values to choose from,
 * input type and validators.
 */
class FieldViewBuilder(private val fieldView: FieldView) {

    fun addLabel(label: String): FieldViewBuilder {
        fieldView.setLabel(label)
        return this
    }

    fun addDefault(defaultValue: String?): FieldViewBuilder {
        // A null default leaves the view's own initial value untouched.
        if (defaultValue != null) fieldView.setDefaultValue(defaultValue)
        return this
    }

    /** [values]: the JSON list of the values of a list or multilist field. */
    fun addValues(values: String?): FieldViewBuilder {
        // Null or empty values are skipped, so onSetValues is only called with text to parse.
        if (!values.isNullOrEmpty()) fieldView.onSetValues(values)
        return this
    }

    /**
     * This takes effect only when the field's input view is an EditText; for other views this
     * method and addSingleLine do nothing.
     */
    fun addInputType(inputType: Int): FieldViewBuilder {
        (fieldView.inputView as? EditText)?.inputType = inputType
        return this
    }

    fun addSingleLine(): FieldViewBuilder {
        (fieldView.inputView as? EditText)?.isSingleLine = true
        return this
    }

    fun addValidator(validator: Validator): FieldViewBuilder {
        fieldView.addValidator(validator)
        return this
    }

    fun build(): FieldView = fieldView
}
