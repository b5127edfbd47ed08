/*
 * Binds the controller_video_settings layout. inflate builds the tree, and bind looks up five
 * child views by id and uses the root itself as the CoordinatorLayout reportsCoordinator. It then
 * passes all of them to the private constructor. The first missing id stops the lookups with a
 * NullPointerException naming it, so a returned binding has every field set.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wialon.R;
import com.jalberix.wialon.presentation.support.views.TitleSubtitleView;

public final class ControllerVideoSettingsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ConstraintLayout cameraSettingsConstraint;

  @NonNull
  public final RecyclerView camerasRecyclerView;

  @NonNull
  public final FrameLayout progressBar;

  /**
   * Holds the root view itself rather than a looked-up child, so it is the same object getRoot
   * returns.
   */
  @NonNull
  public final CoordinatorLayout reportsCoordinator;

  /**
   * A custom view type; the lookup in bind fails with ClassCastException if the view with this id
   * has another class.
   */
  @NonNull
  public final TitleSubtitleView setOfCameras;

  @NonNull
  public final Toolbar toolbar;

  private ControllerVideoSettingsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ConstraintLayout cameraSettingsConstraint,
      @NonNull RecyclerView camerasRecyclerView, @NonNull FrameLayout progressBar,
      @NonNull CoordinatorLayout reportsCoordinator, @NonNull TitleSubtitleView setOfCameras,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.cameraSettingsConstraint = cameraSettingsConstraint;
    this.camerasRecyclerView = camerasRecyclerView;
    this.progressBar = progressBar;
    this.reportsCoordinator = reportsCoordinator;
    this.setOfCameras = setOfCameras;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerVideoSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with false and attaches afterwards, before bind runs; a null parent with
   * attachToParent true fails at addView.
   */
  @NonNull
  public static ControllerVideoSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.controller_video_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a CoordinatorLayout; otherwise the cast that builds reportsCoordinator throws
   * ClassCastException, but only after the first three lookups succeed.
   */
  @NonNull
  public static ControllerVideoSettingsBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the exception below, reporting its id.
    int id;
    missingId: {
      id = R.id.cameraSettingsConstraint;
      ConstraintLayout cameraSettingsConstraint = ViewBindings.findChildViewById(rootView, id);
      if (cameraSettingsConstraint == null) {
        break missingId;
      }

      id = R.id.camerasRecyclerView;
      RecyclerView camerasRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (camerasRecyclerView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      FrameLayout progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // No id is assigned here, so a missing setOfCameras or toolbar is still reported under its
      // own id by the assignments that follow.
      CoordinatorLayout reportsCoordinator = (CoordinatorLayout) rootView;

      id = R.id.setOfCameras;
      TitleSubtitleView setOfCameras = ViewBindings.findChildViewById(rootView, id);
      if (setOfCameras == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ControllerVideoSettingsBinding((CoordinatorLayout) rootView,
          cameraSettingsConstraint, camerasRecyclerView, progressBar, reportsCoordinator,
          setOfCameras, toolbar);
    }
    // id holds the last id tried; for example, if progressBar is absent it is R.id.progressBar,
    // and the message carries that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
