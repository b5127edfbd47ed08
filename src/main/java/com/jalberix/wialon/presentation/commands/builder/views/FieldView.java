package com.jalberix.wialon.presentation.commands.builder.views;

import android.content.Context;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalberix.wialon.R;
import com.jalberix.wialon.presentation.commands.builder.validation.ValidationResult;
import com.jalberix.wialon.presentation.commands.builder.validation.Validator;

import java.util.ArrayList;
import java.util.List;

/**
 * The base view for the form fields like text edit, check box, etc.
 * It contains the field itself, field label and an error TextView.
 * <p>
 * To add a new form field you have to extend this class and implement two methods:
 * - getValue()
 * - prepareValue(OnValuePreparedListener)
 * <p>
 * The method onSetValues receives the JSON list of values for the field.
 * It is used by the dropdown lists and multilists.
 */
public abstract class FieldView extends LinearLayout implements Lifecycle {

    /**
     * Order of addition is order of checking; the first failing validator wins.
     */
    private List<Validator> validators = new ArrayList<>();

    private TextView errorTextView;

    public FieldView(Context context) {
        super(context);

        init(context);
    }

    private void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);

        errorTextView = createErrorTextView(context);
        addView(errorTextView);
        // The error view is INVISIBLE, not GONE, so it keeps its space and the layout does not
        // jump when an error appears.
        hideErrorTextView();
    }

    private TextView createErrorTextView(Context context) {
        TextView errorTextView = new TextView(
                new ContextThemeWrapper(context, R.style.TextView_Error), null, 0);
        errorTextView.setLayoutParams(createDefaultLParams());
        return errorTextView;
    }

    public void addValidator(Validator validator) {
        validators.add(validator);
    }

    public void setLabel(String text) {
        TextView label = new TextView(getContext());
        label.setText(text);
        label.setTextColor(getContext().getResources().getColor(R.color.text_secondary));
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Index 0 puts the label above any view subclasses have already added at index 0.
        addView(label, 0, createDefaultLParams());
    }

    public void onSetValues(String json) {

    }

    public void setDefaultValue(String defaultValue) {

    }

    protected void hideErrorTextView() {
        showErrorTextView(false, "");
    }

    protected boolean hasError(){
        return errorTextView.getVisibility() == View.VISIBLE;
    }

    protected void showErrorTextView(boolean toShow, String errorText) {
        errorTextView.setVisibility(toShow ? View.VISIBLE : View.INVISIBLE);
        errorTextView.setText(errorText);
    }

    protected LinearLayout.LayoutParams createDefaultLParams() {
        return new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
    }

    /**
     * Stops at the first failure and reports only that message. A null value counts as valid and
     * skips all further validators.
     */
    public boolean validate() {
        if (validators == null)
            return true;
        for (Validator validator : validators) {
            // Read inside the loop, so getValue() runs once per validator.
            String value = getValue();
            if (value == null)
                return true;
            ValidationResult result = validator.validate(value);
            if (!result.isSuccessful()) {
                onValidationError(result.getErrorMessage());
                return false;
            }
        }
        return true;
    }

    protected void onValidationError(String errorMessage) {
    }

    //returns view of input part of field
    public View getInputView(){
        return null;
    }

    public abstract String getValue();

    /**
     * Prepares field value and calls {@link OnValuePreparedListener}'s callbacks.
     * For simple controls like EditTextView, CheckBox just get a value and call
     * onValuePrepared when the field is a file field, then we have to upload
     * file and get URL of the file from the callback inside of onValuePrepared().
     * So, this encapsulation is needed to handle asynchronous operations inside
     * of the field.
     * @param valuePreparedListener callback with a result value
     */
    public abstract void prepareValue(OnValuePreparedListener valuePreparedListener);

    public interface OnValuePreparedListener {
        void onValuePrepared(String value, View sender);
        void onFailure(String error, View sender);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }
}
