/*
 * Gives typed access to the views of the controller_dashboard_new layout. inflate parses the
 * layout and hands its root to bind, which looks up eleven required children by id and builds an
 * instance only if every lookup succeeds. The root must be a CoordinatorLayout and is stored
 * twice, as rootView and as coordinator. A missing child stops bind at the first gap and throws a
 * NullPointerException naming that id, so a layout that drops or renames one of these views fails
 * at bind time instead of leaving a null field.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.jalberix.wialon.R;

public final class ControllerDashboardNewBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind passes in the view it was given, cast, so this is the top view of
   * the inflated layout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Same object as rootView, because bind takes it by casting the root rather than by a child
   * lookup.
   */
  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final RecyclerView dashboardItemsRecycler;

  @NonNull
  public final View divider;

  @NonNull
  public final View geofencesBackground;

  @NonNull
  public final FrameLayout geofencesButton;

  @NonNull
  public final RecyclerView geofencesRecycler;

  @NonNull
  public final ImageButton moreButton;

  @NonNull
  public final TextView seeAllTextView;

  @NonNull
  public final ShimmerFrameLayout shimmerViewContainer;

  @NonNull
  public final ShimmerFrameLayout shimmerViewContainerFences;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so instances come only from bind, after every argument has been found in the layout.
   */
  private ControllerDashboardNewBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinator, @NonNull RecyclerView dashboardItemsRecycler,
      @NonNull View divider, @NonNull View geofencesBackground,
      @NonNull FrameLayout geofencesButton, @NonNull RecyclerView geofencesRecycler,
      @NonNull ImageButton moreButton, @NonNull TextView seeAllTextView,
      @NonNull ShimmerFrameLayout shimmerViewContainer,
      @NonNull ShimmerFrameLayout shimmerViewContainerFences, @NonNull TextView titleTextView,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.coordinator = coordinator;
    this.dashboardItemsRecycler = dashboardItemsRecycler;
    this.divider = divider;
    this.geofencesBackground = geofencesBackground;
    this.geofencesButton = geofencesButton;
    this.geofencesRecycler = geofencesRecycler;
    this.moreButton = moreButton;
    this.seeAllTextView = seeAllTextView;
    this.shimmerViewContainer = shimmerViewContainer;
    this.shimmerViewContainerFences = shimmerViewContainerFences;
    this.titleTextView = titleTextView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout_* attributes on the root get no container to turn them
   * into layout params; use the three-argument form when the target parent is known.
   */
  @NonNull
  public static ControllerDashboardNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerDashboardNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed so the inflater returns the inflated root, which bind needs, rather than
    // parent; parent is still used to build the root's layout params.
    View root = inflater.inflate(R.layout.controller_dashboard_new, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws a
    // NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The cast on the next lines comes before any lookup, so a root that is not a CoordinatorLayout
   * throws ClassCastException before any missing child is checked.
   */
  @NonNull
  public static ControllerDashboardNewBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the id that
    // failed. The lookups run in a fixed order, and only the first missing view is reported.
    missingId: {
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = R.id.dashboardItemsRecycler;
      // findChildViewById searches the root's children, not the root itself, which is why
      // coordinator above is taken by cast.
      RecyclerView dashboardItemsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (dashboardItemsRecycler == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.geofencesBackground;
      View geofencesBackground = ViewBindings.findChildViewById(rootView, id);
      if (geofencesBackground == null) {
        break missingId;
      }

      id = R.id.geofencesButton;
      FrameLayout geofencesButton = ViewBindings.findChildViewById(rootView, id);
      if (geofencesButton == null) {
        break missingId;
      }

      id = R.id.geofencesRecycler;
      RecyclerView geofencesRecycler = ViewBindings.findChildViewById(rootView, id);
      if (geofencesRecycler == null) {
        break missingId;
      }

      id = R.id.moreButton;
      ImageButton moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.seeAllTextView;
      TextView seeAllTextView = ViewBindings.findChildViewById(rootView, id);
      if (seeAllTextView == null) {
        break missingId;
      }

      id = R.id.shimmerViewContainer;
      ShimmerFrameLayout shimmerViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (shimmerViewContainer == null) {
        break missingId;
      }

      id = R.id.shimmerViewContainerFences;
      ShimmerFrameLayout shimmerViewContainerFences = ViewBindings.findChildViewById(rootView, id);
      if (shimmerViewContainerFences == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned non-null views.
      return new ControllerDashboardNewBinding((CoordinatorLayout) rootView, coordinator,
          dashboardItemsRecycler, divider, geofencesBackground, geofencesButton, geofencesRecycler,
          moreButton, seeAllTextView, shimmerViewContainer, shimmerViewContainerFences,
          titleTextView, toolbar);
    }
    // Reached only through a break, with id set to the first missing view, for example "Missing
    // required view with ID: com.jalberix.wialon:id/divider".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
