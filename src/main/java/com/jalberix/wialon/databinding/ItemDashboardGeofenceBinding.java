/*
 * Binds the dashboard geofence row: a ConstraintLayout root with a more button, a divider, a title
 * with a stub, a unit icon, and a units-count text with its own stub. Both inflate overloads end
 * in bind. bind resolves the children in a fixed order, checking each one before moving on. On the
 * first miss it throws with that child's resource name; otherwise it builds a binding whose fields
 * all point into the one inflated tree.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wialon.R;
import com.jalberix.wialon.presentation.support.views.IconImageView;

public final class ItemDashboardGeofenceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton geoFenceMoreButton;

  @NonNull
  public final View geofenceDivider;

  /**
   * This field refers to the root view itself, taken by cast in bind rather than found by ID.
   */
  @NonNull
  public final ConstraintLayout layout;

  /**
   * This field and unitsInGeoFenceCountStub are typed only as View, so bind checks presence and
   * nothing about their widget class.
   */
  @NonNull
  public final View titleStub;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final IconImageView unitIconImageView;

  @NonNull
  public final TextView unitsCountTextView;

  @NonNull
  public final View unitsInGeoFenceCountStub;

  private ItemDashboardGeofenceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton geoFenceMoreButton, @NonNull View geofenceDivider,
      @NonNull ConstraintLayout layout, @NonNull View titleStub, @NonNull TextView titleTextView,
      @NonNull IconImageView unitIconImageView, @NonNull TextView unitsCountTextView,
      @NonNull View unitsInGeoFenceCountStub) {
    this.rootView = rootView;
    this.geoFenceMoreButton = geoFenceMoreButton;
    this.geofenceDivider = geofenceDivider;
    this.layout = layout;
    this.titleStub = titleStub;
    this.titleTextView = titleTextView;
    this.unitIconImageView = unitIconImageView;
    this.unitsCountTextView = unitsCountTextView;
    this.unitsInGeoFenceCountStub = unitsInGeoFenceCountStub;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDashboardGeofenceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no container layout params and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDashboardGeofenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only layout params come from the parent here. Any attaching happens after inflation, so the
    // same root reaches bind either way.
    View root = inflater.inflate(R.layout.item_dashboard_geofence, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDashboardGeofenceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups follow a fixed order: more button, divider, root cast, title stub, title, icon,
      // count, count stub. When several children are absent, only the earliest in that order is
      // reported.
      id = R.id.geoFenceMoreButton;
      ImageButton geoFenceMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (geoFenceMoreButton == null) {
        break missingId;
      }

      id = R.id.geofenceDivider;
      View geofenceDivider = ViewBindings.findChildViewById(rootView, id);
      if (geofenceDivider == null) {
        break missingId;
      }

      // This cast runs after two lookups. A root of the wrong class with a missing more button or
      // divider therefore reports the missing view, not a ClassCastException.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.titleStub;
      View titleStub = ViewBindings.findChildViewById(rootView, id);
      if (titleStub == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.unitIconImageView;
      IconImageView unitIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (unitIconImageView == null) {
        break missingId;
      }

      id = R.id.unitsCountTextView;
      TextView unitsCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (unitsCountTextView == null) {
        break missingId;
      }

      id = R.id.unitsInGeoFenceCountStub;
      View unitsInGeoFenceCountStub = ViewBindings.findChildViewById(rootView, id);
      if (unitsInGeoFenceCountStub == null) {
        break missingId;
      }

      // The root appears twice in this call, as the binding root and as layout.
      return new ItemDashboardGeofenceBinding((ConstraintLayout) rootView, geoFenceMoreButton,
          geofenceDivider, layout, titleStub, titleTextView, unitIconImageView, unitsCountTextView,
          unitsInGeoFenceCountStub);
    }
    // For example, a layout lacking titleStub but having the two earlier children leaves id at
    // R.id.titleStub, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
