/*
 * Wraps the controller_geofences layout, whose root is a RecyclerView with no required children.
 * Bind therefore performs no id lookups, and getRoot and geoFencesRecyclerView both return the
 * root view itself.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jalberix.wialon.R;

public final class ControllerGeofencesBinding implements ViewBinding {
    @NonNull
    private final RecyclerView rootView;

    /**
     * Same object as rootView, not a child looked up by id.
     */
    @NonNull
    public final RecyclerView geoFencesRecyclerView;

    private ControllerGeofencesBinding(@NonNull RecyclerView rootView,
            @NonNull RecyclerView geoFencesRecyclerView) {
        this.rootView = rootView;
        this.geoFencesRecyclerView = geoFencesRecyclerView;
    }

    @Override
    @NonNull
    public RecyclerView getRoot() {
        return rootView;
    }

    @NonNull
    public static ControllerGeofencesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ControllerGeofencesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.controller_geofences, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ControllerGeofencesBinding bind(@NonNull View rootView) {
        // Without this check a null root would pass both casts, since casting null succeeds, and
        // produce a binding with null fields.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root that is not a RecyclerView throws ClassCastException here.
        RecyclerView geoFencesRecyclerView = (RecyclerView) rootView;

        return new ControllerGeofencesBinding((RecyclerView) rootView, geoFencesRecyclerView);
    }
}
