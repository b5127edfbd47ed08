/*
 * File field of the command form. A clickable text view holds the path and shows a browse hint
 * while empty, and a required validator makes an empty path fail validation. prepareValue stores
 * the listener and then hands an existing file to uploadFile. An empty path, or one where no file
 * exists, is reported through onFailure instead.
 */
package com.jalberix.wialon.presentation.commands.builder.views;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jalberix.wialon.R;
import com.jalberix.wialon.presentation.commands.builder.OnActivityResultListener;
import com.jalberix.wialon.presentation.commands.builder.validation.RequiredValidator;

import java.io.File;

public class FileFieldView extends FieldView implements OnActivityResultListener {

    private static final int FILE_PICKER_RESULT = 101;
    private TextView fileTextView;
    /**
     * Listener from the latest prepareValue call, kept for the upload step; each call replaces it.
     */
    private OnValuePreparedListener valuePreparedListener;

    public FileFieldView(Context context) {
        super(context);

        init(context);
    }

    private void init(Context context) {
        fileTextView = new TextView(context);
        fileTextView.setHint(R.string.commands_browse);
        fileTextView.setTextColor(getResources().getColor(R.color.colorPrimary));
        // These padding values are in pixels, not dp.
        fileTextView.setPadding(0, 8, 0, 8);
        fileTextView.setOnClickListener(new FileTextViewClickListener());

        // Index 0 places the path view above the error view from the base class.
        addView(fileTextView, 0, createDefaultLParams());
        addValidator(new RequiredValidator(getResources().getString(R.string.commands_error_empty_field)));
    }

    @Override
    public String getValue() {
        return fileTextView.getText().toString();
    }

    @Override
    public void prepareValue(OnValuePreparedListener valuePreparedListener) {
        String value = getValue();
        this.valuePreparedListener = valuePreparedListener;
        // Example: an empty path skips the file check and reaches onFailure; a path to an existing
        // file goes to uploadFile, and the early return keeps onFailure from being called.
        if (!TextUtils.isEmpty(value)) {
            File file = new File(value);
            if (file.exists()) {
                uploadFile(file);
                return;
            }
        }
        valuePreparedListener.onFailure("The file does not exists", this);
    }

    @Override
    public View getInputView() {
        return fileTextView;
    }

    @Override
    protected void onValidationError(String errorMessage) {
        showErrorTextView(true, errorMessage);
    }

    private void uploadFile(File file) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private class FileTextViewClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // A click hides any error that is shown.
            hideErrorTextView();
        }
    }
}
