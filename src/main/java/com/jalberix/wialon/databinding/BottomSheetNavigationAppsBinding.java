/*
 * Binds the bottom_sheet_navigation_apps layout: a ConstraintLayout root holding a handle image, a
 * RecyclerView and a title text. inflate produces the views and delegates to bind. bind resolves
 * the three children in the order handle, recyclerView, title and keeps each reference in a public
 * final field, so callers never repeat the lookup.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wialon.R;

public final class BottomSheetNavigationAppsBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView handle;

  /**
   * Only the reference is kept; the binding sets neither an adapter nor a layout manager on it.
   */
  public final RecyclerView recyclerView;

  public final TextView title;

  private BottomSheetNavigationAppsBinding(ConstraintLayout rootView, ImageView handle,
      RecyclerView recyclerView, TextView title) {
    this.rootView = rootView;
    this.handle = handle;
    this.recyclerView = recyclerView;
    this.title = title;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static BottomSheetNavigationAppsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static BottomSheetNavigationAppsBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.bottom_sheet_navigation_apps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException when any of the three ids is absent. If both handle and title are
   * absent, the message names handle, because the checks stop at the first failure.
   */
  public static BottomSheetNavigationAppsBinding bind(View rootView) {
    // The id of the first missing child view is reported after the labeled block exits.
    int id;
    missingId: {
      id = R.id.handle;
      ImageView handle = ViewBindings.findChildViewById(rootView, id);
      if (handle == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root cast runs only after all three children are found, so a wrong root type surfaces
      // as ClassCastException only for otherwise complete layouts.
      return new BottomSheetNavigationAppsBinding((ConstraintLayout) rootView, handle, recyclerView,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
