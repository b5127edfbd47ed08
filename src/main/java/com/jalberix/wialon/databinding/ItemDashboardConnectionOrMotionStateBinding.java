/*
 * Binds the dashboard row for connection or motion state: a ConstraintLayout root with a divider,
 * an indicator, a more button, a title and a units-count text. Both inflate overloads end in bind,
 * which casts the root and then finds the five children in turn. bind returns a binding only when
 * all five exist, and otherwise throws a NullPointerException naming the first missing ID.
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

public final class ItemDashboardConnectionOrMotionStateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This field is the root view itself, not a separate child, so it and getRoot return the same
   * object.
   */
  @NonNull
  public final ConstraintLayout dashboardConnectionLayout;

  @NonNull
  public final View divider;

  @NonNull
  public final View indicator;

  @NonNull
  public final ImageButton moreButton;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final TextView unitsCountTextView;

  private ItemDashboardConnectionOrMotionStateBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout dashboardConnectionLayout, @NonNull View divider,
      @NonNull View indicator, @NonNull ImageButton moreButton, @NonNull TextView titleTextView,
      @NonNull TextView unitsCountTextView) {
    this.rootView = rootView;
    this.dashboardConnectionLayout = dashboardConnectionLayout;
    this.divider = divider;
    this.indicator = indicator;
    this.moreButton = moreButton;
    this.titleTextView = titleTextView;
    this.unitsCountTextView = unitsCountTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDashboardConnectionOrMotionStateBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached. Use the three-argument form to get
    // container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDashboardConnectionOrMotionStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A false attach flag lets the parent shape the layout params without adding the view. The
    // addView below attaches it only when the caller asked for that.
    View root = inflater.inflate(R.layout.item_dashboard_connection_or_motion_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDashboardConnectionOrMotionStateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast comes first here, so a root that is not a ConstraintLayout throws
      // ClassCastException before any child lookup. id needs no value yet, because no break can
      // happen before its next assignment.
      ConstraintLayout dashboardConnectionLayout = (ConstraintLayout) rootView;

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The indicator is held as a plain View, so any widget type with this ID satisfies the
      // lookup.
      id = R.id.indicator;
      View indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.moreButton;
      ImageButton moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.unitsCountTextView;
      TextView unitsCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (unitsCountTextView == null) {
        break missingId;
      }

      // The root is passed twice, once as the binding root and once as dashboardConnectionLayout.
      return new ItemDashboardConnectionOrMotionStateBinding((ConstraintLayout) rootView,
          dashboardConnectionLayout, divider, indicator, moreButton, titleTextView,
          unitsCountTextView);
    }
    // For example, if moreButton is absent, id still holds R.id.moreButton, and the exception
    // message carries that ID's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
