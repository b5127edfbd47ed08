/*
 * Typed access to the controller_dashboard_geofences layout: a CoordinatorLayout root with a
 * no-units text, a progress container, a list and a toolbar. Both inflate overloads end in bind,
 * which resolves the four children in a fixed order. bind returns only when all four are found;
 * otherwise it throws and names the first missing view. The fields are final, so a binding always
 * refers to the same views it was built with.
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

/**
 * View binding for controller_dashboard_geofences: the dashboard list of geofences with their unit counts.
 */
public final class ControllerDashboardGeofencesBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView noUnitsTextView;

  /**
   * This field is typed as a FrameLayout, so the view with this id in the layout must be a
   * FrameLayout or the lookup in bind throws ClassCastException.
   */
  @NonNull
  public final FrameLayout progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  private ControllerDashboardGeofencesBinding(@NonNull CoordinatorLayout rootView, @NonNull TextView noUnitsTextView, @NonNull FrameLayout progressBar, @NonNull RecyclerView recyclerView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.noUnitsTextView = noUnitsTextView;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerDashboardGeofencesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root stays detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerDashboardGeofencesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach; the addView below does so only when asked, and then parent
    // must not be null.
    View root = inflater.inflate(R.layout.controller_dashboard_geofences, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerDashboardGeofencesBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run noUnitsTextView, progressBar, recyclerView, toolbar; the first one that returns
    // null breaks out with id still holding its id, so only that one is reported even if later
    // ones are also absent.
    missingId: {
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

      // The root passed to bind must be a CoordinatorLayout, or this cast throws
      // ClassCastException.
      return new ControllerDashboardGeofencesBinding((CoordinatorLayout) rootView, noUnitsTextView, progressBar, recyclerView, toolbar);
    }
    // The failing id is turned into its resource name for the message; an id with no resource
    // entry would make this call throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
