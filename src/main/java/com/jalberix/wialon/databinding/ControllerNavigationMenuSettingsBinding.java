/*
 * Exposes the app bar, toolbar and item list of the controller_navigation_menu_settings layout as
 * typed fields on a CoordinatorLayout root. Callers either inflate the layout through one of the
 * two inflate overloads or pass an already inflated tree to bind. Both routes end in bind, which
 * looks up the three children in a fixed order. It returns a binding only when all three children
 * exist.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.jalberix.wialon.R;

public final class ControllerNavigationMenuSettingsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final RecyclerView navigationItemsRecyclerView;

  @NonNull
  public final Toolbar toolbar;

  private ControllerNavigationMenuSettingsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull RecyclerView navigationItemsRecyclerView,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.navigationItemsRecyclerView = navigationItemsRecyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerNavigationMenuSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no container supplies layout params, and the returned root stays detached
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerNavigationMenuSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself, because attachToRoot is always false. When
    // attachToParent is true, addView below does the attaching, so parent must then be non-null.
    View root = inflater.inflate(R.layout.controller_navigation_menu_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerNavigationMenuSettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in the order appBarLayout, navigationItemsRecyclerView, toolbar. When several
      // are missing, only the first one in that order is reported.
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.navigationItemsRecyclerView;
      RecyclerView navigationItemsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (navigationItemsRecyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // This cast assumes the layout root is a CoordinatorLayout. Any other root passed to bind
      // raises ClassCastException here, even though all three lookups succeeded.
      return new ControllerNavigationMenuSettingsBinding((CoordinatorLayout) rootView, appBarLayout,
          navigationItemsRecyclerView, toolbar);
    }
    // The numeric id is turned into its resource name so the exception says which view is absent.
    // For example, a missing toolbar yields a name ending in id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
