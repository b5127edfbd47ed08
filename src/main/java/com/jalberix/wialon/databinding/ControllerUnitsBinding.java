/*
 * Binds the controller_units layout to typed fields. The layout has a FrameLayout root holding an
 * EmptyListHint, a progress frame, a scrollDisabler view and a RecyclerView of units. inflate
 * produces the root, and bind looks up the four children in order. If a child is missing, bind
 * throws a NullPointerException naming the first one absent.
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
import com.jalberix.wialon.presentation.support.views.EmptyListHint;

public final class ControllerUnitsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This is not a child: bind assigns the root itself here, so controller and getRoot() return the
   * same FrameLayout.
   */
  @NonNull
  public final FrameLayout controller;

  @NonNull
  public final EmptyListHint noUnitsHint;

  @NonNull
  public final FrameLayout progressBar;

  @NonNull
  public final View scrollDisabler;

  @NonNull
  public final RecyclerView unitsRecyclerView;

  private ControllerUnitsBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout controller,
      @NonNull EmptyListHint noUnitsHint, @NonNull FrameLayout progressBar,
      @NonNull View scrollDisabler, @NonNull RecyclerView unitsRecyclerView) {
    this.rootView = rootView;
    this.controller = controller;
    this.noUnitsHint = noUnitsHint;
    this.progressBar = progressBar;
    this.scrollDisabler = scrollDisabler;
    this.unitsRecyclerView = unitsRecyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerUnitsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since parent.addView is called on it
   * directly. Inflating with false keeps the returned view as the layout root that bind expects.
   */
  @NonNull
  public static ControllerUnitsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.controller_units, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerUnitsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a FrameLayout fails with
      // ClassCastException before any missing-id check. No id is set yet, which compiles because
      // every break below follows an assignment to id.
      FrameLayout controller = (FrameLayout) rootView;

      id = R.id.noUnitsHint;
      EmptyListHint noUnitsHint = ViewBindings.findChildViewById(rootView, id);
      if (noUnitsHint == null) {
        break missingId;
      }

      id = R.id.progressBar;
      FrameLayout progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.scrollDisabler;
      View scrollDisabler = ViewBindings.findChildViewById(rootView, id);
      if (scrollDisabler == null) {
        break missingId;
      }

      id = R.id.unitsRecyclerView;
      RecyclerView unitsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (unitsRecyclerView == null) {
        break missingId;
      }

      return new ControllerUnitsBinding((FrameLayout) rootView, controller, noUnitsHint,
          progressBar, scrollDisabler, unitsRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
