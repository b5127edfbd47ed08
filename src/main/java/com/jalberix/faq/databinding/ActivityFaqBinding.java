/*
 * Turns the activity_faq layout into a typed holder for its app bar, fragment container and
 * toolbar. Both inflate overloads end in bind, which looks up each required child by id in a fixed
 * order. It then either builds the holder or throws, naming the first id it did not find. The root
 * is kept private and handed back by getRoot as a CoordinatorLayout.
 */
package com.jalberix.faq.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.jalberix.faq.R;

public final class ActivityFaqBinding implements ViewBinding {
    private final CoordinatorLayout rootView;
    public final AppBarLayout appbar;
    public final RelativeLayout fragmentContainer;
    public final Toolbar toolbar;

    private ActivityFaqBinding(CoordinatorLayout rootView, AppBarLayout appbar, RelativeLayout fragmentContainer, Toolbar toolbar) {
        this.rootView = rootView;
        this.appbar = appbar;
        this.fragmentContainer = fragmentContainer;
        this.toolbar = toolbar;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return this.rootView;
    }

    public static ActivityFaqBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing parent with attach set to false lets the inflater take layout params from parent
     * without adding the view. The view is added only on request, so attachToParent true needs a
     * non-null parent.
     */
    public static ActivityFaqBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_faq, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityFaqBinding bind(View rootView) {
        // id is updated before each lookup, so after a failed one it still holds that view's id.
        // If the app bar is found but fragment_container is not, the message names
        // fragment_container.
        int id = R.id.appbar;
        AppBarLayout appbar = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
        if (appbar != null) {
            id = R.id.fragment_container;
            RelativeLayout fragmentContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainer != null) {
                id = R.id.toolbar;
                Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
                if (toolbar != null) {
                    // The root must itself be a CoordinatorLayout or this cast throws, even when
                    // all three children exist.
                    return new ActivityFaqBinding((CoordinatorLayout) rootView, appbar, fragmentContainer, toolbar);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
