/*
 * Gives typed access to the views of the geofence group details layout, whose root is a
 * CoordinatorLayout. inflate creates the view tree and optionally attaches it, and then hands the
 * root to bind. bind resolves seventeen child views by id in a fixed order, takes the root itself
 * as the coordinator field, and either returns a binding holding all of them or throws an
 * exception naming the first absent id. The instance keeps those references unchanged, and
 * getRoot() returns the same object as coordinator.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wialon.R;
import com.jalberix.wialon.presentation.support.views.SlidingUpLayout;
import com.jalberix.wialon.presentation.support.views.TitleSubtitleView;

public final class ControllerGeofencesGroupDetailsBinding implements ViewBinding {
  /**
   * The same object as coordinator; both come from the one rootView passed to bind.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout backView;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final TextView counterTextView;

  @NonNull
  public final TitleSubtitleView descriptionTextView;

  @NonNull
  public final TitleSubtitleView geoFencesTextView;

  @NonNull
  public final LinearLayout geofenceDetailsLinearLayout;

  @NonNull
  public final RecyclerView groupsRecycler;

  @NonNull
  public final Guideline guideline5;

  @NonNull
  public final ImageView header;

  @NonNull
  public final FrameLayout mapContainer;

  @NonNull
  public final TitleSubtitleView nameTextView;

  @NonNull
  public final TitleSubtitleView notificationTextView;

  @NonNull
  public final FrameLayout progressBar;

  @NonNull
  public final ImageView saveButton;

  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final SlidingUpLayout slidingUpLayout;

  @NonNull
  public final ConstraintLayout slidingUpPanel;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Only bind calls this, after every child argument has passed its null check, so no field of a
   * finished binding is null.
   */
  private ControllerGeofencesGroupDetailsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout backView, @NonNull CoordinatorLayout coordinator,
      @NonNull TextView counterTextView, @NonNull TitleSubtitleView descriptionTextView,
      @NonNull TitleSubtitleView geoFencesTextView,
      @NonNull LinearLayout geofenceDetailsLinearLayout, @NonNull RecyclerView groupsRecycler,
      @NonNull Guideline guideline5, @NonNull ImageView header, @NonNull FrameLayout mapContainer,
      @NonNull TitleSubtitleView nameTextView, @NonNull TitleSubtitleView notificationTextView,
      @NonNull FrameLayout progressBar, @NonNull ImageView saveButton, @NonNull ScrollView scroll,
      @NonNull SlidingUpLayout slidingUpLayout, @NonNull ConstraintLayout slidingUpPanel,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.backView = backView;
    this.coordinator = coordinator;
    this.counterTextView = counterTextView;
    this.descriptionTextView = descriptionTextView;
    this.geoFencesTextView = geoFencesTextView;
    this.geofenceDetailsLinearLayout = geofenceDetailsLinearLayout;
    this.groupsRecycler = groupsRecycler;
    this.guideline5 = guideline5;
    this.header = header;
    this.mapContainer = mapContainer;
    this.nameTextView = nameTextView;
    this.notificationTextView = notificationTextView;
    this.progressBar = progressBar;
    this.saveButton = saveButton;
    this.scroll = scroll;
    this.slidingUpLayout = slidingUpLayout;
    this.slidingUpPanel = slidingUpPanel;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerGeofencesGroupDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: no parent and no attachment, leaving the caller to place the returned
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerGeofencesGroupDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout params; the explicit addView below
    // does the attaching, and it needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.controller_geofences_group_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The binding is built from the inflated root whether or not it was attached, so a layout
    // without one of the required ids fails here at creation time.
    return bind(root);
  }

  @NonNull
  public static ControllerGeofencesGroupDetailsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the error below.
    int id;
    // A break from this block skips the return and falls through to the exception with id still
    // holding the failed lookup's id. Example: if saveButton is absent, the thirteen lookups
    // before it succeed, id is set to saveButton's id, and the break reports that id, even if
    // scroll or toolbar are also absent.
    missingId: {
      id = R.id.back_view;
      // findChildViewById looks only below rootView, never at rootView itself, so these ids must
      // belong to descendants of the root.
      FrameLayout backView = ViewBindings.findChildViewById(rootView, id);
      if (backView == null) {
        break missingId;
      }

      // The cast comes after the backView lookup. If backView is absent, the missing-view error
      // wins; otherwise a root that is not a CoordinatorLayout throws ClassCastException here,
      // before any of the later lookups run.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = R.id.counterTextView;
      TextView counterTextView = ViewBindings.findChildViewById(rootView, id);
      if (counterTextView == null) {
        break missingId;
      }

      id = R.id.descriptionTextView;
      TitleSubtitleView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.geoFencesTextView;
      TitleSubtitleView geoFencesTextView = ViewBindings.findChildViewById(rootView, id);
      if (geoFencesTextView == null) {
        break missingId;
      }

      id = R.id.geofenceDetailsLinearLayout;
      LinearLayout geofenceDetailsLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (geofenceDetailsLinearLayout == null) {
        break missingId;
      }

      id = R.id.groupsRecycler;
      RecyclerView groupsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (groupsRecycler == null) {
        break missingId;
      }

      id = R.id.guideline5;
      Guideline guideline5 = ViewBindings.findChildViewById(rootView, id);
      if (guideline5 == null) {
        break missingId;
      }

      id = R.id.header;
      ImageView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.mapContainer;
      FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      TitleSubtitleView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.notificationTextView;
      TitleSubtitleView notificationTextView = ViewBindings.findChildViewById(rootView, id);
      if (notificationTextView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      FrameLayout progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.saveButton;
      ImageView saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.scroll;
      ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.slidingUpLayout;
      SlidingUpLayout slidingUpLayout = ViewBindings.findChildViewById(rootView, id);
      if (slidingUpLayout == null) {
        break missingId;
      }

      id = R.id.slidingUpPanel;
      ConstraintLayout slidingUpPanel = ViewBindings.findChildViewById(rootView, id);
      if (slidingUpPanel == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view; the root is passed both as rootView
      // and as coordinator.
      return new ControllerGeofencesGroupDetailsBinding((CoordinatorLayout) rootView, backView,
          coordinator, counterTextView, descriptionTextView, geoFencesTextView,
          geofenceDetailsLinearLayout, groupsRecycler, guideline5, header, mapContainer, nameTextView,
          notificationTextView, progressBar, saveButton, scroll, slidingUpLayout, slidingUpPanel,
          toolbar);
    }
    // getResourceName gives the id's full package, type and entry name, so the error points at the
    // layout entry instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // bind has no null return: callers either get a binding with all nineteen fields set or this
    // unchecked exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
