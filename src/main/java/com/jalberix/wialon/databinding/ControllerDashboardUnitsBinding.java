/*
 * Binds the controller_dashboard_units layout to typed fields. inflate parses the layout and
 * passes its root to bind, which looks up six child views by id in a fixed order and builds an
 * instance only when all are present. The first id whose lookup returns null is turned into its
 * resource name and thrown as a NullPointerException, so callers never get a binding with a null
 * field. The root is not searched for but cast to CoordinatorLayout when the instance is built.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wialon.R;
import com.jalberix.wialon.presentation.support.views.SearchView;

public final class ControllerDashboardUnitsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView counterTextView;

  @NonNull
  public final TextView noUnitsTextView;

  @NonNull
  public final FrameLayout progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * This is the project's own SearchView type from presentation.support.views. The generic return
   * of findChildViewById is assigned to it, so a view of another type under this id throws
   * ClassCastException in bind.
   */
  @NonNull
  public final SearchView unitsSearchView;

  private ControllerDashboardUnitsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView counterTextView, @NonNull TextView noUnitsTextView,
      @NonNull FrameLayout progressBar, @NonNull RecyclerView recyclerView,
      @NonNull Toolbar toolbar, @NonNull SearchView unitsSearchView) {
    this.rootView = rootView;
    this.counterTextView = counterTextView;
    this.noUnitsTextView = noUnitsTextView;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
    this.unitsSearchView = unitsSearchView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerDashboardUnitsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerDashboardUnitsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.controller_dashboard_units, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerDashboardUnitsBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks here with id left at that view's id. For example, a missing
    // recyclerView skips the toolbar and unitsSearchView checks and reports recyclerView.
    missingId: {
      id = R.id.counterTextView;
      TextView counterTextView = ViewBindings.findChildViewById(rootView, id);
      if (counterTextView == null) {
        break missingId;
      }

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

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.unitsSearchView;
      SearchView unitsSearchView = ViewBindings.findChildViewById(rootView, id);
      if (unitsSearchView == null) {
        break missingId;
      }

      return new ControllerDashboardUnitsBinding((CoordinatorLayout) rootView, counterTextView,
          noUnitsTextView, progressBar, recyclerView, toolbar, unitsSearchView);
    }
    // Only reachable through a break, since the labeled block ends in a return.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
