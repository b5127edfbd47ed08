/*
 * Drop-down field of the command form. A Spinner with a 1 dp underline below it sits in a
 * RelativeLayout above the error text. onSetValues parses the JSON into Value items and installs
 * an adapter that shows each item's displayed text. getValue returns the param of the selected
 * item, and prepareValue passes it to the listener at once. Values must be set before getValue is
 * called, since it reads the spinner's selected item.
 */
package com.jalberix.wialon.presentation.commands.builder.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalberix.wialon.R;
import com.jalberix.wialon.presentation.support.Ui_utilsKt;

import java.util.List;

public class ListFieldView extends FieldView {

    private Spinner spinner;

    public ListFieldView(Context context) {
        super(context);

        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        RelativeLayout spinnerContainer = new RelativeLayout(context);
        // An 8 dp top padding, converted to pixels, separates the spinner from what is above it.
        spinnerContainer.setPadding(0, Ui_utilsKt.dpToPx(8), 0, 0);
        // Index 0 puts the container before the error view; it wraps its content, so its width
        // follows the spinner.
        addView(spinnerContainer, 0, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        spinnerContainer.addView(spinner = createSpinner(context));
        spinnerContainer.addView(createUnderline(context));
    }

    private Spinner createSpinner(Context context) {
        Spinner spinner = new Spinner(context);
        // The fixed id lets the underline's RelativeLayout rules refer to the spinner.
        spinner.setId(R.id.form_spinner);
        // The minimum width is the screen width divided by 2.5; for example, 1080 gives 432.
        spinner.setMinimumWidth((int) (Ui_utilsKt.getScreenWidth() / 2.5));
        spinner.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return spinner;
    }

    private View createUnderline(Context context) {
        View underline = new View(context);
        underline.setBackgroundResource(R.drawable.divider);
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, Ui_utilsKt.dpToPx(1));
        // These rules place the underline directly below the spinner, from the container's left
        // edge to the spinner's right edge, so its width matches the spinner.
        layoutParams.addRule(RelativeLayout.BELOW, R.id.form_spinner);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.form_spinner);
        underline.setLayoutParams(layoutParams);
        return underline;
    }

    @Override
    public void onSetValues(String json) {
        // Each call installs a new adapter, which drops the previous items and selection.
        List<Value> values = FormUtils.INSTANCE.getValuesFromJson(json);
        ArrayAdapter<Value> adapter = new ValueAdapter(getContext(), values);
        spinner.setAdapter(adapter);
    }

    @Override
    public String getValue() {
        // Returns the param of the selected item, not its displayed text.
        return ((Value) spinner.getSelectedItem()).param;
    }

    @Override
    public void prepareValue(OnValuePreparedListener valuePreparedListener) {
        valuePreparedListener.onValuePrepared(getValue(), this);
    }

    private class ValueAdapter extends ArrayAdapter<Value> {

        public ValueAdapter(Context context, List<Value> objects) {
            // The layout resource 0 is never used, because getView and getDropDownView inflate
            // their own layouts.
            super(context, 0, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The closed spinner uses the platform's simple item layout; the open list uses the
            // app's drop-down layout.
            return createView(position, convertView, parent,
                    android.R.layout.simple_spinner_item);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return createView(position, convertView, parent,
                    R.layout.item_spinner_drop_down);
        }

        private View createView(int position, View convertView,
                                ViewGroup parent, int resId) {
            TextView textView = inflateUsingConvertView(parent.getContext(),
                    convertView, resId);
            // Each row shows the item's displayed text.
            textView.setText(getItem(position).displayed);
            return textView;
        }

        public  <T extends View> T inflateUsingConvertView(final Context context,
                               final View convertView, int resource) {
            T view;
            // A recycled convertView is reused as it is; otherwise a new view is inflated without
            // a parent. createView casts the result to TextView, so each layout's root must be a
            // TextView.
            if (convertView == null) {
                view = (T) LayoutInflater.from(context).inflate(resource, null);
            } else {
                view = (T) convertView;
            }
            return view;
        }
    }
}
