/*
 * Binds the fragment_details layout, whose ScrollView root holds question and answer text views,
 * like and dislike buttons and a divider. inflate creates the tree and passes it to bind, which
 * needs all five children. bind checks them from button_dislike down to tv_question, nesting each
 * check inside the last, and builds the holder only at the innermost level. Anything missing ends
 * in a NullPointerException naming the first absent id.
 */
package com.jalberix.faq.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.faq.R;

public final class FragmentDetailsBinding implements ViewBinding {
    private final ScrollView rootView;
    public final Button buttonDislike;
    public final Button buttonLike;
    public final View divider;
    public final TextView tvAnswer;
    public final TextView tvQuestion;

    private FragmentDetailsBinding(ScrollView rootView, Button buttonDislike, Button buttonLike, View divider, TextView tvAnswer, TextView tvQuestion) {
        this.rootView = rootView;
        this.buttonDislike = buttonDislike;
        this.buttonLike = buttonLike;
        this.divider = divider;
        this.tvAnswer = tvAnswer;
        this.tvQuestion = tvQuestion;
    }

    @Override
    public ScrollView getRoot() {
        return this.rootView;
    }

    public static FragmentDetailsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflation never attaches on its own; parent only lends layout params. The root is added
     * afterwards only when attachToParent is true, which then needs parent non-null.
     */
    public static FragmentDetailsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentDetailsBinding bind(View rootView) {
        // id is reassigned before every lookup, so on failure it is the id that returned null.
        // With both buttons and the divider present but tv_answer missing, the error names
        // tv_answer and tv_question is never searched.
        int id = R.id.button_dislike;
        Button buttonDislike = (Button) ViewBindings.findChildViewById(rootView, id);
        if (buttonDislike != null) {
            id = R.id.button_like;
            Button buttonLike = (Button) ViewBindings.findChildViewById(rootView, id);
            if (buttonLike != null) {
                id = R.id.divider;
                View divider = ViewBindings.findChildViewById(rootView, id);
                if (divider != null) {
                    id = R.id.tv_answer;
                    TextView tvAnswer = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (tvAnswer != null) {
                        id = R.id.tv_question;
                        TextView tvQuestion = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (tvQuestion != null) {
                            // The root must be a ScrollView for this cast to succeed.
                            return new FragmentDetailsBinding((ScrollView) rootView, buttonDislike, buttonLike, divider, tvAnswer, tvQuestion);
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
