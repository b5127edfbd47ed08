/*
 * Keeps direct references to the three child views of the controller_map layout so callers need
 * not look them up again. Both inflate methods build the view tree and pass its root to bind. bind
 * finds each child by id below that root and returns a binding only when all three exist;
 * otherwise it throws, naming the first id it could not find. getRoot returns the top FrameLayout,
 * which is what gets attached to a parent or returned as the screen's view.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wialon.R;
import com.jalberix.wialon.presentation.support.views.SearchView;

/**
 * Binds controller_map: the map container, the search field over it and the list of units found.
 */
public final class ControllerMapBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout mapContainer;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final RecyclerView unitsRecyclerView;

  private ControllerMapBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout mapContainer,
      @NonNull SearchView searchView, @NonNull RecyclerView unitsRecyclerView) {
    this.rootView = rootView;
    this.mapContainer = mapContainer;
    this.searchView = searchView;
    this.unitsRecyclerView = unitsRecyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false applies the parent's LayoutParams but still
    // returns the layout's own root, which bind needs. With true, inflate would return parent
    // instead, and bind would search and cast the wrong view.
    View root = inflater.inflate(R.layout.controller_map, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, because addView is called on it
      // here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerMapBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.mapContainer;
      FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      id = R.id.searchView;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.unitsRecyclerView;
      RecyclerView unitsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (unitsRecyclerView == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a FrameLayout; any other root type makes this line
      // throw ClassCastException.
      return new ControllerMapBinding((FrameLayout) rootView, mapContainer, searchView,
          unitsRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
