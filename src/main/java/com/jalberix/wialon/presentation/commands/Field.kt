/*
 * A plain holder of one template field's attributes, plus a mutable link to its view that
 * Form.submit reads back as a FieldView.
 */
package com.jalberix.wialon.presentation.commands

import android.view.View

/**
 * A field of a command's form, as the template describes it; [view] is the field's view once the
 * form is built, so the form can read the input.
 */
class Field(
    val label: String?,
    val type: String?,
    val title: String?,
    val defaultValue: String?,
    val validate: String?,
    val min: Double?,
    val max: Double?,
    val maxLength: Int?,
    val required: Boolean,
    val value: String?,
    val id: String?
) {
    /**
     * Null until the form is built; submit casts it to FieldView, so it must be set first.
     */
    var view: View? = null
}
