/*
 * Gives typed access to the views of the geofences content layout so callers can skip repeated id
 * lookups. inflate loads the layout, adds it to a parent when asked, and hands the root to bind.
 * bind finds each required child by id and either builds the binding from all of them or throws,
 * naming the first id it could not find. Every field is final and set once in the private
 * constructor, so a binding keeps the same views for its whole life.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.jalberix.wialon.R;
import com.jalberix.wialon.presentation.support.views.SearchView;
import com.jalberix.wialon.presentation.support.views.SlidingUpLayout;
import com.jalberix.wialon.presentation.support.views.SwipeViewPager;

public final class ControllerGeofencesContentBinding implements ViewBinding {
  /**
   * Returned by getRoot(); it holds the same object as mainContentCoordinator, because bind passes
   * the cast root for both.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ConstraintLayout areaContainer;

  @NonNull
  public final TextView areaTextView;

  @NonNull
  public final FrameLayout backView;

  @NonNull
  public final ImageButton createGeofenceButton;

  @NonNull
  public final Guideline guideline5;

  @NonNull
  public final ImageView handle;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final CoordinatorLayout mainContentCoordinator;

  @NonNull
  public final FrameLayout mapContainer;

  @NonNull
  public final TextView noGeofencesFoundTextView;

  @NonNull
  public final TextView perimeterTextView;

  @NonNull
  public final FrameLayout progressBar;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final SlidingUpLayout slidingUpLayout;

  @NonNull
  public final ConstraintLayout slidingUpPanel;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final SwipeViewPager viewPager;

  /**
   * Private, so the only way to get an instance is through bind, which has already checked each
   * child argument for null; the constructor only stores them.
   */
  private ControllerGeofencesContentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ConstraintLayout areaContainer, @NonNull TextView areaTextView,
      @NonNull FrameLayout backView, @NonNull ImageButton createGeofenceButton,
      @NonNull Guideline guideline5, @NonNull ImageView handle, @NonNull ImageView imageView3,
      @NonNull ImageView imageView4, @NonNull CoordinatorLayout mainContentCoordinator,
      @NonNull FrameLayout mapContainer, @NonNull TextView noGeofencesFoundTextView,
      @NonNull TextView perimeterTextView, @NonNull FrameLayout progressBar,
      @NonNull SearchView searchView, @NonNull SlidingUpLayout slidingUpLayout,
      @NonNull ConstraintLayout slidingUpPanel, @NonNull TabLayout tabLayout,
      @NonNull SwipeViewPager viewPager) {
    this.rootView = rootView;
    this.areaContainer = areaContainer;
    this.areaTextView = areaTextView;
    this.backView = backView;
    this.createGeofenceButton = createGeofenceButton;
    this.guideline5 = guideline5;
    this.handle = handle;
    this.imageView3 = imageView3;
    this.imageView4 = imageView4;
    this.mainContentCoordinator = mainContentCoordinator;
    this.mapContainer = mapContainer;
    this.noGeofencesFoundTextView = noGeofencesFoundTextView;
    this.perimeterTextView = perimeterTextView;
    this.progressBar = progressBar;
    this.searchView = searchView;
    this.slidingUpLayout = slidingUpLayout;
    this.slidingUpPanel = slidingUpPanel;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no ViewGroup to build layout params from, so the root's own
   * layout_ attributes are not turned into params and the view is left detached.
   */
  @NonNull
  public static ControllerGeofencesContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerGeofencesContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false still lets the parent supply layout params for the
    // root, while the add below stays under this method's control; when attachToParent is true,
    // parent must not be null, since addView is called on it.
    View root = inflater.inflate(R.layout.controller_geofences_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs in both cases, so the returned binding always wraps the view inflated just above.
    return bind(root);
  }

  @NonNull
  public static ControllerGeofencesContentBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the error below.
    int id;
    // Any failed lookup breaks out of this block, skipping the return and leaving id set to the
    // missing view's id. For example, if both areaTextView and tabLayout are absent, the break
    // happens at areaTextView, and only that name reaches the exception, because the later lookups
    // never run.
    missingId: {
      id = R.id.areaContainer;
      // findChildViewById searches the views below rootView but not rootView itself, so a null
      // here means no descendant carries this id.
      ConstraintLayout areaContainer = ViewBindings.findChildViewById(rootView, id);
      if (areaContainer == null) {
        break missingId;
      }

      id = R.id.areaTextView;
      TextView areaTextView = ViewBindings.findChildViewById(rootView, id);
      if (areaTextView == null) {
        break missingId;
      }

      id = R.id.back_view;
      FrameLayout backView = ViewBindings.findChildViewById(rootView, id);
      if (backView == null) {
        break missingId;
      }

      id = R.id.createGeofenceButton;
      ImageButton createGeofenceButton = ViewBindings.findChildViewById(rootView, id);
      if (createGeofenceButton == null) {
        break missingId;
      }

      id = R.id.guideline5;
      Guideline guideline5 = ViewBindings.findChildViewById(rootView, id);
      if (guideline5 == null) {
        break missingId;
      }

      id = R.id.handle;
      ImageView handle = ViewBindings.findChildViewById(rootView, id);
      if (handle == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.imageView4;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      // The root fills this field by a cast rather than a search, so it needs no null check. It
      // fails with ClassCastException only if rootView is not a CoordinatorLayout, which can
      // happen only after the eight lookups above have succeeded.
      CoordinatorLayout mainContentCoordinator = (CoordinatorLayout) rootView;

      id = R.id.mapContainer;
      FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      id = R.id.noGeofencesFoundTextView;
      TextView noGeofencesFoundTextView = ViewBindings.findChildViewById(rootView, id);
      if (noGeofencesFoundTextView == null) {
        break missingId;
      }

      id = R.id.perimeterTextView;
      TextView perimeterTextView = ViewBindings.findChildViewById(rootView, id);
      if (perimeterTextView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      FrameLayout progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.searchView;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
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

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewPager;
      SwipeViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all seventeen child lookups have succeeded; the root goes in twice, as
      // rootView and as mainContentCoordinator.
      return new ControllerGeofencesContentBinding((CoordinatorLayout) rootView, areaContainer,
          areaTextView, backView, createGeofenceButton, guideline5, handle, imageView3, imageView4,
          mainContentCoordinator, mapContainer, noGeofencesFoundTextView, perimeterTextView,
          progressBar, searchView, slidingUpLayout, slidingUpPanel, tabLayout, viewPager);
    }
    // Turns the numeric id into its full resource name, so the message names the layout entry that
    // is absent instead of showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // bind therefore never returns null: it either returns a complete binding or throws this
    // unchecked exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
