/*
 * Wraps the faq_list_footer layout, whose root is a ConstraintLayout, in a holder exposing its
 * divider, image and problem-not-found text view. inflate builds the view tree and hands it to
 * bind. bind checks divider, imageView and tv_problem_not_found in that order and fails fast on
 * the first absent one.
 */
package com.jalberix.faq.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.faq.R;

public final class FaqListFooterBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final View divider;
    public final AppCompatImageView imageView;
    public final TextView tvProblemNotFound;

    private FaqListFooterBinding(ConstraintLayout rootView, View divider, AppCompatImageView imageView, TextView tvProblemNotFound) {
        this.rootView = rootView;
        this.divider = divider;
        this.imageView = imageView;
        this.tvProblemNotFound = tvProblemNotFound;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static FaqListFooterBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater gets parent only for layout params and never attaches. Adding happens here when
     * attachToParent is true, which therefore requires parent to be non-null.
     */
    public static FaqListFooterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.faq_list_footer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FaqListFooterBinding bind(View rootView) {
        // Each lookup overwrites id first, so on failure id names the view that was missing. A
        // layout lacking only tv_problem_not_found yields a message with that resource's name.
        int id = R.id.divider;
        View divider = ViewBindings.findChildViewById(rootView, id);
        if (divider != null) {
            id = R.id.imageView;
            AppCompatImageView imageView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageView != null) {
                id = R.id.tv_problem_not_found;
                TextView tvProblemNotFound = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (tvProblemNotFound != null) {
                    // The root is cast to ConstraintLayout, so binding a view whose root is
                    // another type throws ClassCastException even if all three children exist.
                    return new FaqListFooterBinding((ConstraintLayout) rootView, divider, imageView, tvProblemNotFound);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
