/*
 * Binds the faq_list_item layout, exposing its divider, image view and tv_faq text, with the
 * ConstraintLayout root returned by getRoot. Either inflate overload creates the views. bind then
 * resolves the three children in a fixed order and constructs the holder only when all are
 * present.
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

public final class FaqListItemBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final View divider;
    public final AppCompatImageView imageView;
    public final TextView tvFaq;

    private FaqListItemBinding(ConstraintLayout rootView, View divider, AppCompatImageView imageView, TextView tvFaq) {
        this.rootView = rootView;
        this.divider = divider;
        this.imageView = imageView;
        this.tvFaq = tvFaq;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Passes a null parent, so the inflated root receives no layout params from a parent.
     */
    public static FaqListItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates detached, using parent only for layout params, and adds the root to parent only
     * when attachToParent is true. With true, parent must be non-null.
     */
    public static FaqListItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.faq_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FaqListItemBinding bind(View rootView) {
        // Lookups run divider, imageView, then tv_faq, and id always holds the current one. The
        // thrown message therefore reports the first view not found, for example tv_faq when the
        // other two exist.
        int id = R.id.divider;
        View divider = ViewBindings.findChildViewById(rootView, id);
        if (divider != null) {
            id = R.id.imageView;
            AppCompatImageView imageView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageView != null) {
                id = R.id.tv_faq;
                TextView tvFaq = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (tvFaq != null) {
                    return new FaqListItemBinding((ConstraintLayout) rootView, divider, imageView, tvFaq);
                }
            }
        }
        // getResourceName turns the numeric id into its package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
