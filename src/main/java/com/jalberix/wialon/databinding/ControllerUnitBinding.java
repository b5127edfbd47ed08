/*
 * Collects the views of the controller_unit layout into final fields. They include a
 * CoordinatorLayout root, several FrameLayouts, a SlidingUpLayout with a ConstraintLayout panel, a
 * TabLayout, a SwipeViewPager, a Toolbar, a UnitView and an ImageView. Both inflate overloads
 * inflate the layout and call bind. bind resolves ten children by id in a fixed order, takes the
 * root itself as unitCoordinator, and throws NullPointerException for the first child it cannot
 * find, so no partly filled binding is ever returned.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.jalberix.wialon.R;
import com.jalberix.wialon.presentation.main.units.UnitView;
import com.jalberix.wialon.presentation.support.views.SlidingUpLayout;
import com.jalberix.wialon.presentation.support.views.SwipeViewPager;

public final class ControllerUnitBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout backView;

  @NonNull
  public final FrameLayout mapContainer;

  /**
   * A FrameLayout, not a ProgressBar widget, so only FrameLayout methods are available on it.
   */
  @NonNull
  public final FrameLayout progressBar;

  @NonNull
  public final SlidingUpLayout slidingUpLayout;

  @NonNull
  public final ConstraintLayout slidingUpPanel;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final Toolbar toolbar;

  /**
   * The same CoordinatorLayout as rootView, taken by cast rather than by lookup.
   */
  @NonNull
  public final CoordinatorLayout unitCoordinator;

  @NonNull
  public final UnitView unitView;

  @NonNull
  public final ImageView videoCamButton;

  @NonNull
  public final SwipeViewPager viewPager;

  /**
   * Twelve positional parameters, three of them FrameLayouts. Swapping backView, mapContainer and
   * progressBar in the call from bind would still compile and would bind the wrong views.
   */
  private ControllerUnitBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout backView, @NonNull FrameLayout mapContainer,
      @NonNull FrameLayout progressBar, @NonNull SlidingUpLayout slidingUpLayout,
      @NonNull ConstraintLayout slidingUpPanel, @NonNull TabLayout tabLayout,
      @NonNull Toolbar toolbar, @NonNull CoordinatorLayout unitCoordinator,
      @NonNull UnitView unitView, @NonNull ImageView videoCamButton,
      @NonNull SwipeViewPager viewPager) {
    this.rootView = rootView;
    this.backView = backView;
    this.mapContainer = mapContainer;
    this.progressBar = progressBar;
    this.slidingUpLayout = slidingUpLayout;
    this.slidingUpPanel = slidingUpPanel;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.unitCoordinator = unitCoordinator;
    this.unitView = unitView;
    this.videoCamButton = videoCamButton;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerUnitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerUnitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams here, so attachToParent true with a null parent throws
    // at addView.
    View root = inflater.inflate(R.layout.controller_unit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerUnitBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id still set.
    int id;
    missingId: {
      id = R.id.back_view;
      // The generic result is cast on assignment, so an id that matches a view of another class
      // throws ClassCastException instead of breaking out. The same holds for the custom
      // SlidingUpLayout, UnitView and SwipeViewPager lookups below.
      FrameLayout backView = ViewBindings.findChildViewById(rootView, id);
      if (backView == null) {
        break missingId;
      }

      id = R.id.mapContainer;
      FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      id = R.id.progressBar;
      FrameLayout progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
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

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // This cast sits after seven lookups, so a root that is not a CoordinatorLayout surfaces as
      // ClassCastException only if those seven children were all found.
      CoordinatorLayout unitCoordinator = (CoordinatorLayout) rootView;

      id = R.id.unitView;
      UnitView unitView = ViewBindings.findChildViewById(rootView, id);
      if (unitView == null) {
        break missingId;
      }

      id = R.id.videoCamButton;
      ImageView videoCamButton = ViewBindings.findChildViewById(rootView, id);
      if (videoCamButton == null) {
        break missingId;
      }

      id = R.id.viewPager;
      SwipeViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast again here, and unitCoordinator is passed as a separate argument, so both
      // fields end up holding the same object.
      return new ControllerUnitBinding((CoordinatorLayout) rootView, backView, mapContainer,
          progressBar, slidingUpLayout, slidingUpPanel, tabLayout, toolbar, unitCoordinator,
          unitView, videoCamButton, viewPager);
    }
    // With back_view and viewPager both absent, only back_view is reported, because it is checked
    // first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
