/*
 * Binds the controller_event_map layout. Its CoordinatorLayout root holds a content container, a
 * FrameLayout used as the progress view, a toolbar with a date text view, and a ViewPager. inflate
 * builds the view tree and passes its root to bind. bind resolves all five children by id in a
 * fixed order and constructs the binding only when each one is found; otherwise it throws with the
 * resource name of the first missing id.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.jalberix.wialon.R;

public final class ControllerEventMapBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout contentContainer;

  /**
   * This field is typed as a FrameLayout, not a ProgressBar, and bind assigns the lookup result to
   * that type. The layout's progressBar entry must therefore be a FrameLayout or a subclass, or
   * bind fails with ClassCastException.
   */
  @NonNull
  public final FrameLayout progressBar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatTextView toolbarDate;

  @NonNull
  public final ViewPager viewPager;

  private ControllerEventMapBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout contentContainer, @NonNull FrameLayout progressBar,
      @NonNull Toolbar toolbar, @NonNull AppCompatTextView toolbarDate,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
    this.toolbarDate = toolbarDate;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerEventMapBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater creates no layout params for the root and attaches nothing, so
    // the caller must add the returned root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerEventMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.controller_event_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerEventMapBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block and is reported by its id.
    int id;
    missingId: {
      id = R.id.contentContainer;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.progressBar;
      FrameLayout progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_date;
      AppCompatTextView toolbarDate = ViewBindings.findChildViewById(rootView, id);
      if (toolbarDate == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast only after all five lookups pass. A root that is not a CoordinatorLayout
      // fails here with ClassCastException instead of the missing-view message.
      return new ControllerEventMapBinding((CoordinatorLayout) rootView, contentContainer,
          progressBar, toolbar, toolbarDate, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
