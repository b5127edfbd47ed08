/*
 * Turns the built fields of a command form into one parameter string. submit validates, prepare
 * walks the field views in order and collects each value through a callback, and format joins the
 * values. The result or the first failure reaches the caller's OnResultListener.
 */
package com.jalberix.wialon.presentation.commands

import android.view.View

import com.jalberix.wialon.presentation.commands.builder.views.FieldView
import org.json.JSONObject

/**
 * The filled form of a command's fields. [submit] validates every field (each shows its own
 * error), then collects the values and builds the command's parameter string in the template's
 * hardware format [hwFormat]: 1 a JSON object of the values by field id, otherwise the values in
 * field order separated by commas.
 */
class Form(private val uiFields: List<Field>, private val hwFormat: Int?) {

    interface OnResultListener {
        fun onResult(result: String)

        fun onError(result: String, failedView: View)
    }

    fun submit(listener: OnResultListener) {
        // A field with no view, or with a view that is not a FieldView, makes this cast throw.
        val views = uiFields.map { it.view as FieldView }
        // Every field is validated so all errors show at once.
        val valid = views.map { it.validate() }.all { it }
        if (!valid) return
        prepare(0, views, mutableListOf(), listener)
    }

    /** Values are prepared one after another; a field may prepare its value asynchronously. */
    private fun prepare(index: Int, views: List<FieldView>, values: MutableList<String>, listener: OnResultListener) {
        if (index == views.size) {
            listener.onResult(format(values))
            return
        }
        views[index].prepareValue(object : FieldView.OnValuePreparedListener {
            override fun onValuePrepared(value: String?, sender: View) {
                // A null value becomes an empty string, so values keeps one entry per field and
                // format's index i stays aligned with uiFields.
                values.add(value ?: "")
                prepare(index + 1, views, values, listener)
            }

            // A failure ends the chain: later fields are not prepared and onResult is never
            // called.
            override fun onFailure(error: String, sender: View) {
                listener.onError(error, sender)
            }
        })
    }

    private fun format(values: List<String>): String =
        if (hwFormat == 1) {
            val json = JSONObject()
            // The key is the field id, else the label, else the position. For example, ids a and b
            // with values 1 and 2 give {"a":"1","b":"2"}, and two fields with the same key keep
            // only the last value.
            uiFields.forEachIndexed { i, field -> json.put(field.id ?: field.label ?: i.toString(), values[i]) }
            json.toString()
        } else {
            values.joinToString(",")
        }
}
