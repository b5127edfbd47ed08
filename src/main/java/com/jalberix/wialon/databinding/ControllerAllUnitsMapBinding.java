/*
 * Binds the controller_all_units_map layout, a CoordinatorLayout root holding a map container and
 * a cluster list made of an ElasticDragDismissFrameLayout and a RecyclerView. inflate creates the
 * views and hands the root to bind. bind resolves clusterContainer, clusterRecyclerView and
 * mapContainer in that order and throws NullPointerException naming the first id it cannot find.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wialon.R;
import com.jalberix.wialon.presentation.support.views.ElasticDragDismissFrameLayout;

public final class ControllerAllUnitsMapBinding implements ViewBinding {
  private final CoordinatorLayout rootView;

  /**
   * The lookup result is assigned to this custom layout type. A view of another class under the
   * clusterContainer id therefore fails with ClassCastException rather than a missing-view error.
   */
  public final ElasticDragDismissFrameLayout clusterContainer;

  public final RecyclerView clusterRecyclerView;

  public final FrameLayout mapContainer;

  private ControllerAllUnitsMapBinding(CoordinatorLayout rootView,
      ElasticDragDismissFrameLayout clusterContainer, RecyclerView clusterRecyclerView,
      FrameLayout mapContainer) {
    this.rootView = rootView;
    this.clusterContainer = clusterContainer;
    this.clusterRecyclerView = clusterRecyclerView;
    this.mapContainer = mapContainer;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static ControllerAllUnitsMapBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ControllerAllUnitsMapBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating with parent but without attaching gives the root layout params from parent. The
    // addView below performs the attach, so parent cannot be null when attachToParent is true.
    View root = inflater.inflate(R.layout.controller_all_units_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ControllerAllUnitsMapBinding bind(View rootView) {
    // The id of the first missing child view is reported after the labeled block exits.
    int id;
    missingId: {
      id = R.id.clusterContainer;
      ElasticDragDismissFrameLayout clusterContainer = ViewBindings.findChildViewById(rootView, id);
      if (clusterContainer == null) {
        break missingId;
      }

      id = R.id.clusterRecyclerView;
      RecyclerView clusterRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (clusterRecyclerView == null) {
        break missingId;
      }

      id = R.id.mapContainer;
      FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      // The CoordinatorLayout cast runs last, after all three children are found. A root of
      // another type therefore throws ClassCastException only when every id resolved.
      return new ControllerAllUnitsMapBinding((CoordinatorLayout) rootView, clusterContainer,
          clusterRecyclerView, mapContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
