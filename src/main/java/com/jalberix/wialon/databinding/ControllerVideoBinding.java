/*
 * Binds the controller_video layout, whose root is a CoordinatorLayout, to typed fields for a
 * content frame, a no-units text, a progress frame, a SearchView and a units list. bind looks up
 * five children in order and throws a NullPointerException with the resource name of the first
 * absent one. mainContentCoordinator is not looked up; it is the root itself, cast to
 * CoordinatorLayout. Callers get a binding from either inflate overload, or by passing an existing
 * root to bind.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wialon.R;
import com.jalberix.wialon.presentation.support.views.SearchView;

public final class ControllerVideoBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final CoordinatorLayout mainContentCoordinator;

  @NonNull
  public final TextView noUnitsTextView;

  @NonNull
  public final FrameLayout progressBar;

  /**
   * This is the SearchView from the project's support views package, not
   * android.widget.SearchView. The layout must use that class, or the lookup fails with
   * ClassCastException.
   */
  @NonNull
  public final SearchView searchView;

  @NonNull
  public final RecyclerView unitsRecyclerView;

  private ControllerVideoBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout contentContainer, @NonNull CoordinatorLayout mainContentCoordinator,
      @NonNull TextView noUnitsTextView, @NonNull FrameLayout progressBar,
      @NonNull SearchView searchView, @NonNull RecyclerView unitsRecyclerView) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.mainContentCoordinator = mainContentCoordinator;
    this.noUnitsTextView = noUnitsTextView;
    this.progressBar = progressBar;
    this.searchView = searchView;
    this.unitsRecyclerView = unitsRecyclerView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the inflated root rather than parent, which is the view
    // bind must search.
    View root = inflater.inflate(R.layout.controller_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerVideoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.contentContainer;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      // The cast comes after contentContainer is found. A root that is not a CoordinatorLayout
      // therefore passes the first lookup and then fails with ClassCastException, before
      // noUnitsTextView is checked.
      CoordinatorLayout mainContentCoordinator = (CoordinatorLayout) rootView;

      id = R.id.noUnitsTextView;
      TextView noUnitsTextView = ViewBindings.findChildViewById(rootView, id);
      if (noUnitsTextView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      FrameLayout progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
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

      return new ControllerVideoBinding((CoordinatorLayout) rootView, contentContainer,
          mainContentCoordinator, noUnitsTextView, progressBar, searchView, unitsRecyclerView);
    }
    // This line runs only when a break left the block, and id is the last one assigned. For
    // example, it is R.id.searchView when contentContainer, noUnitsTextView and progressBar were
    // found but searchView was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
