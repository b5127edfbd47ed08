/*
 * Binds the fragment_list layout, exposing the faq_list RecyclerView and the tv_doc text view
 * under a RelativeLayout root. inflate creates the views, and bind resolves faq_list then tv_doc,
 * returning the holder only when both exist.
 */
package com.jalberix.faq.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.faq.R;

public final class FragmentListBinding implements ViewBinding {
    private final RelativeLayout rootView;
    public final RecyclerView faqList;
    public final TextView tvDoc;

    private FragmentListBinding(RelativeLayout rootView, RecyclerView faqList, TextView tvDoc) {
        this.rootView = rootView;
        this.faqList = faqList;
        this.tvDoc = tvDoc;
    }

    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static FragmentListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Parent supplies layout params only, and the root is added to it here when attachToParent is
     * true. A null parent is therefore allowed only with false.
     */
    public static FragmentListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * If faq_list is absent, id stays at faq_list and tv_doc is never checked. If only tv_doc is
     * absent, id has advanced and the message names tv_doc.
     */
    public static FragmentListBinding bind(View rootView) {
        int id = R.id.faq_list;
        RecyclerView faqList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
        if (faqList != null) {
            id = R.id.tv_doc;
            TextView tvDoc = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvDoc != null) {
                return new FragmentListBinding((RelativeLayout) rootView, faqList, tvDoc);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
