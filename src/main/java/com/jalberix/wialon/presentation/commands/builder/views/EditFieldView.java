/*
 * Text field of the command form. A themed EditText sits above the base class's error text, and
 * its text is the field's value, passed to the listener at once. A failed validation shows the
 * message and switches to an error background; the next edit hides the error and restores the
 * normal selector.
 */
package com.jalberix.wialon.presentation.commands.builder.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.EditText;

import com.jalberix.wialon.R;

public class EditFieldView extends FieldView {

    private EditText editText;

    public EditFieldView(Context context) {
        super(context);

        init(context);
    }

    private void init(Context context) {
        editText = new EditText(new ContextThemeWrapper(context,
                R.style.EditText_Default), null, 0);
        editText.addTextChangedListener(new InputTextWatcher());

        // Index 0 puts the input before the error view added by the base class; a label added
        // later with index 0 goes above it.
        addView(editText, 0, createDefaultLParams());
    }

    @Override
    public View getInputView() {
        return editText;
    }

    @Override
    public String getValue() {
        return editText.getText().toString();
    }

    @Override
    public void setDefaultValue(String value) {
        // A null or empty default is ignored, so the current text stays.
        if (!TextUtils.isEmpty(value))
            editText.setText(value);
    }

    @Override
    public void prepareValue(OnValuePreparedListener valuePreparedListener) {
        // The text is available right away, so the listener is called before this method returns.
        valuePreparedListener.onValuePrepared(getValue(), this);
    }

    @Override
    protected void onValidationError(String errorMessage) {
        showErrorTextView(true, errorMessage);
        editText.setBackgroundResource(R.drawable.bg_edit_text_error);
    }

    private void refresh() {
        editText.setBackgroundResource(R.drawable.edit_text_selector);
    }

    private class InputTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Clearing only while an error is shown avoids resetting the background on every
            // keystroke.
            if (hasError()) {
                hideErrorTextView();
                refresh();
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
