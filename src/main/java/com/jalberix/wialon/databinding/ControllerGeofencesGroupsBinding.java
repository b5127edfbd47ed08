/*
 * Binds a layout whose root is itself the only bound view, a RecyclerView, so bind needs no child
 * lookups and both fields end up holding the same object.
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

public final class ControllerGeofencesGroupsBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView geoFencesGroupsRecyclerView;

  private ControllerGeofencesGroupsBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView geoFencesGroupsRecyclerView) {
    this.rootView = rootView;
    this.geoFencesGroupsRecyclerView = geoFencesGroupsRecyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerGeofencesGroupsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerGeofencesGroupsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.controller_geofences_groups, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerGeofencesGroupsBinding bind(@NonNull View rootView) {
    // An explicit check, since this bind has no lookup that would otherwise fail on a null root;
    // the message names the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the bound view, so a root that is not a RecyclerView fails with
    // ClassCastException here.
    RecyclerView geoFencesGroupsRecyclerView = (RecyclerView) rootView;

    return new ControllerGeofencesGroupsBinding((RecyclerView) rootView, geoFencesGroupsRecyclerView);
  }
}
