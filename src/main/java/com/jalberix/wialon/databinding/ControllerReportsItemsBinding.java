/*
 * Gives typed access to the views of the report items list layout: a toolbar, the app's own
 * SearchView, a RecyclerView, a progress bar and a no-objects text, all under a CoordinatorLayout
 * root. inflate builds R.layout.controller_reports_items and hands the root to bind. bind finds
 * each required view by id beneath the root, uses the root itself as reportsItemCoordinator, and
 * constructs the binding only once all views are found; otherwise it throws, naming the first
 * absent id.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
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

public final class ControllerReportsItemsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView noObjectsTextView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Alias of rootView; bind fills it from the root, not by lookup.
   */
  @NonNull
  public final CoordinatorLayout reportsItemCoordinator;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Only bind calls this, and only after every lookup has succeeded.
   */
  private ControllerReportsItemsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView noObjectsTextView, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerView, @NonNull CoordinatorLayout reportsItemCoordinator,
      @NonNull SearchView searchView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.noObjectsTextView = noObjectsTextView;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.reportsItemCoordinator = reportsItemCoordinator;
    this.searchView = searchView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerReportsItemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerReportsItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent only shapes the root's LayoutParams; if attachToParent is true, parent must
    // be non-null for the addView below.
    View root = inflater.inflate(R.layout.controller_reports_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerReportsItemsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Lookups run in alphabetical field order and stop at the first null, with id always holding
      // the id just tried.
      id = R.id.noObjectsTextView;
      TextView noObjectsTextView = ViewBindings.findChildViewById(rootView, id);
      if (noObjectsTextView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root is cast rather than searched, since findChildViewById looks only at descendants;
      // a root that is not a CoordinatorLayout throws a ClassCastException.
      CoordinatorLayout reportsItemCoordinator = (CoordinatorLayout) rootView;

      id = R.id.searchView;
      // Declared as com.jalberix.wialon.presentation.support.views.SearchView, not a platform
      // class, so the view at this id must be that class or the assignment throws a
      // ClassCastException.
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ControllerReportsItemsBinding((CoordinatorLayout) rootView, noObjectsTextView,
          progressBar, recyclerView, reportsItemCoordinator, searchView, toolbar);
    }
    // Only reached through a break; getResourceName turns the id into its full name for the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
