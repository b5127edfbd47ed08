/*
 * Wraps the views of the reports-templates layout so callers reach them through typed fields
 * instead of repeated lookups. Both inflate overloads end in bind, which looks up each required
 * child by id in a fixed order and fails on the first one that is absent. The root view serves as
 * both the binding root and the coordinator field. Fields are final and set once in the private
 * constructor, so a binding always refers to the views it was built from.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class ControllerReportsTemplatesBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView noTemplatesTextView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final CoordinatorLayout reportsTemplatesCoordinator;

  @NonNull
  public final SearchView templatesSearchView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private so that instances come only from bind, after every lookup has returned non-null.
   */
  private ControllerReportsTemplatesBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView noTemplatesTextView, @NonNull RecyclerView recyclerView,
      @NonNull CoordinatorLayout reportsTemplatesCoordinator,
      @NonNull SearchView templatesSearchView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.noTemplatesTextView = noTemplatesTextView;
    this.recyclerView = recyclerView;
    this.reportsTemplatesCoordinator = reportsTemplatesCoordinator;
    this.templatesSearchView = templatesSearchView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerReportsTemplatesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the layout root gets no parent-derived layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerReportsTemplatesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout params can be generated from it, and attaching happens
    // below. When attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.controller_reports_templates, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerReportsTemplatesBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.noTemplatesTextView;
      TextView noTemplatesTextView = ViewBindings.findChildViewById(rootView, id);
      if (noTemplatesTextView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The coordinator is the root itself, not a child, so it needs no lookup or null check. The
      // cast throws ClassCastException if the layout's root is not a CoordinatorLayout.
      CoordinatorLayout reportsTemplatesCoordinator = (CoordinatorLayout) rootView;

      id = R.id.templatesSearchView;
      SearchView templatesSearchView = ViewBindings.findChildViewById(rootView, id);
      if (templatesSearchView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ControllerReportsTemplatesBinding((CoordinatorLayout) rootView, noTemplatesTextView,
          recyclerView, reportsTemplatesCoordinator, templatesSearchView, toolbar);
    }
    // getResourceName turns the numeric id into a readable name, for example
    // "com.jalberix.wialon:id/toolbar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
