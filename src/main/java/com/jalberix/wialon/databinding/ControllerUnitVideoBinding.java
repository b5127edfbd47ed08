/*
 * Binds the controller_unit_video layout to typed fields for an app bar, a toolbar, a tab strip,
 * three image buttons, a progress frame and a SwipeViewPager. Both inflate overloads end in bind.
 * bind walks the ids in a fixed order, stops at the first absent view and reports it in a
 * NullPointerException. unitVideoCoordinator is not searched for like the other fields: it is the
 * root itself, cast to ConstraintLayout, so it and getRoot return the same object.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.jalberix.wialon.R;
import com.jalberix.wialon.presentation.support.views.SwipeViewPager;

public final class ControllerUnitVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView deleteFilesButton;

  @NonNull
  public final FrameLayout progressBar;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Holds the same object as rootView, because bind assigns the cast root here rather than looking
   * up an id.
   */
  @NonNull
  public final ConstraintLayout unitVideoCoordinator;

  @NonNull
  public final ImageView videoCamButton;

  @NonNull
  public final ImageView videoSettingsButton;

  @NonNull
  public final SwipeViewPager viewPager;

  private ControllerUnitVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull ImageView deleteFilesButton,
      @NonNull FrameLayout progressBar, @NonNull TabLayout tabLayout, @NonNull Toolbar toolbar,
      @NonNull ConstraintLayout unitVideoCoordinator, @NonNull ImageView videoCamButton,
      @NonNull ImageView videoSettingsButton, @NonNull SwipeViewPager viewPager) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.deleteFilesButton = deleteFilesButton;
    this.progressBar = progressBar;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.unitVideoCoordinator = unitVideoCoordinator;
    this.videoCamButton = videoCamButton;
    this.videoSettingsButton = videoSettingsButton;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the inflater builds no layout params for the root. The root's
   * layout_* attributes therefore have no effect until a caller adds it with params of its own.
   */
  @NonNull
  public static ControllerUnitVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerUnitVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Using false here means inflate returns the inflated root and not parent; attaching is left
    // to the explicit addView below.
    View root = inflater.inflate(R.layout.controller_unit_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerUnitVideoBinding bind(@NonNull View rootView) {
    int id;
    // Suppose appBar through toolbar are present but videoCamButton is absent. Then id was last
    // set to R.id.videoCamButton, so the break lands on the throw with that name. The cast for
    // unitVideoCoordinator in between sets no id and cannot break.
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.deleteFilesButton;
      ImageView deleteFilesButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteFilesButton == null) {
        break missingId;
      }

      id = R.id.progressBar;
      FrameLayout progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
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

      // Because the cast happens mid-sequence, a root that is not a ConstraintLayout throws
      // ClassCastException only after the first five lookups succeed, and before videoCamButton is
      // checked.
      ConstraintLayout unitVideoCoordinator = (ConstraintLayout) rootView;

      id = R.id.videoCamButton;
      ImageView videoCamButton = ViewBindings.findChildViewById(rootView, id);
      if (videoCamButton == null) {
        break missingId;
      }

      id = R.id.videoSettingsButton;
      ImageView videoSettingsButton = ViewBindings.findChildViewById(rootView, id);
      if (videoSettingsButton == null) {
        break missingId;
      }

      id = R.id.viewPager;
      // The view under this id must be a SwipeViewPager. A view of another class fails with
      // ClassCastException, since findChildViewById returns a generic type.
      SwipeViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new ControllerUnitVideoBinding((ConstraintLayout) rootView, appBar, deleteFilesButton,
          progressBar, tabLayout, toolbar, unitVideoCoordinator, videoCamButton,
          videoSettingsButton, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
