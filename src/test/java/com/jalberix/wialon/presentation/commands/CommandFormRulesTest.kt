/*
 * Checks a command form on real field views: each Field gets a view built by FieldViewBuilder with
 * the given validators, text is typed into that view's EditText, and Form.submit reports back
 * through its listener. The submit helper turns the listener into a return value, which is null
 * whenever onResult did not run. The test first pins down the type-name converter. It then walks
 * inputs that must block sending, and finally valid ones whose result is a comma-joined string
 * with 0 as Form's second argument and a JSON object with 1.
 */
package com.jalberix.wialon.presentation.commands

import android.view.View
import android.widget.EditText
import org.robolectric.RuntimeEnvironment
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.commands.builder.FieldFactory
import com.jalberix.wialon.presentation.commands.builder.FieldType
import com.jalberix.wialon.presentation.commands.builder.FieldViewBuilder
import com.jalberix.wialon.presentation.commands.builder.StringToFieldTypeConverter
import com.jalberix.wialon.presentation.commands.builder.validation.MaxLengthValidator
import com.jalberix.wialon.presentation.commands.builder.validation.MinMaxNumberValidator
import com.jalberix.wialon.presentation.commands.builder.validation.RequiredValidator
import com.jalberix.wialon.presentation.commands.builder.validation.Validator
import com.jalberix.wialon.presentation.commands.builder.views.FieldView
import android.view.ContextThemeWrapper
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A command's form: its fields' rules and the parameter string built from the filled fields. */
@RunWith(RobolectricTestRunner::class)
class CommandFormRulesTest {
    /**
     * Field views are created against the app theme rather than the bare application context.
     */
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)

    private fun field(id: String, type: String, vararg rules: Validator): Field {
        // The id goes into three constructor slots, and the JSON result below is keyed by it; the
        // other slots stay null or false.
        val field = Field(id, type, id, null, null, null, null, null, false, null, id)
        // convert must know the type name: for an unknown one, such as "slider" below, it gives
        // null and the !! fails the test at once.
        val builder = FieldViewBuilder(FieldFactory.create(context, StringToFieldTypeConverter().convert(type)!!)).addLabel(id)
        rules.forEach { builder.addValidator(it) }
        // The built view is attached to the field, and type() below depends on it being a
        // FieldView.
        field.view = builder.build()
        return field
    }

    /**
     * Typing replaces the whole text of the field's input view, which must be an EditText or the
     * cast throws.
     */
    private fun Field.type(text: String) = (view as FieldView)
        .inputView.let { (it as EditText).setText(text) }

    private fun submit(form: Form): String? {
        // Stays null unless onResult runs, so submit must call the listener before it returns for
        // the result to be seen.
        var sent: String? = null
        form.submit(object : Form.OnResultListener {
            override fun onResult(result: String) {
                sent = result
            }

            // The failure is dropped; the test only checks that no result was produced.
            override fun onError(result: String, failedView: View) {}
        })
        return sent
    }

    @Test
    fun fieldRulesStopTheFormAndValidValuesBuildTheParameter() {
        // Surrounding spaces and a capital letter still match NUMBER, while an unknown name gives
        // null.
        assertEquals(FieldType.NUMBER, StringToFieldTypeConverter().convert(" Number "))
        assertNull(StringToFieldTypeConverter().convert("slider"))

        val text = field("text", "text", MaxLengthValidator(5, "too long"), RequiredValidator("empty"))
        val output = field("output", "number", RequiredValidator("empty"), MinMaxNumberValidator(1.0, 4.0, "out of range"))
        val fields = listOf(text, output)

        // an empty required field, a too long text, a number out of range or not a number: nothing is sent
        text.type(""); output.type("2")
        // The empty text fails RequiredValidator even though output holds a valid 2.
        assertNull(submit(Form(fields, 0)))
        text.type("abcdef")
        assertNull(submit(Form(fields, 0)))
        text.type("abc")
        // 0 and 0.99 lie below 1.0, 4.5 lies above 4.0 and x is not a number; each value doubles
        // as the assertion message, so a failure names it.
        listOf("0", "0.99", "4.5", "x").forEach { output.type(it); assertNull(it, submit(Form(fields, 0))) }

        output.type(" 1 ")
        // " 1 " passes the range check, yet it is sent with its spaces: the values are joined by a
        // comma exactly as typed.
        assertEquals("abc, 1 ", submit(Form(fields, 0)))
        output.type("4")
        assertEquals("abc,4", submit(Form(fields, 0)))
        // With 1 instead of 0, the same fields come out as a JSON object keyed by field id, with
        // the values as strings.
        val json = JSONObject(submit(Form(fields, 1))!!)
        assertEquals("abc", json.getString("text"))
        assertEquals("4", json.getString("output"))
    }
}
