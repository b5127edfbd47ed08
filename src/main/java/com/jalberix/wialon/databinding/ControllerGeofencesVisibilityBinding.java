/*
 * Gives typed access to the views of the geofence visibility layout, which has a CoordinatorLayout
 * root, a toolbar and a pair of minimum and maximum input fields. inflate loads the layout,
 * optionally adds it to a parent, and then calls bind. bind looks up eleven descendants by id in a
 * fixed order, takes the root itself as reportsCoordinator, and returns a binding only when every
 * view is present; otherwise it throws, naming the first id that was absent.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.jalberix.wialon.R;
import com.jalberix.wialon.presentation.support.views.EditTextWithSuffix;

public final class ControllerGeofencesVisibilityBinding implements ViewBinding {
  /**
   * Returned by getRoot(); the same object as reportsCoordinator.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Typed as plain View, so the lookup accepts whatever view class the layout uses for this id.
   */
  @NonNull
  public final View bottomDivider;

  @NonNull
  public final ImageView editDone;

  @NonNull
  public final TextInputLayout inputLayoutMax;

  @NonNull
  public final TextInputLayout inputLayoutMin;

  @NonNull
  public final EditTextWithSuffix maxVisibilityTextView;

  @NonNull
  public final EditTextWithSuffix minVisibilityTextView;

  @NonNull
  public final CoordinatorLayout reportsCoordinator;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final View topDivider;

  @NonNull
  public final ConstraintLayout visibilityConstraint;

  @NonNull
  public final FrameLayout visibilityFrame;

  @NonNull
  public final TextView visibilityTextView;

  /**
   * Private: instances come only from bind, after each child argument has been checked for null.
   */
  private ControllerGeofencesVisibilityBinding(@NonNull CoordinatorLayout rootView,
      @NonNull View bottomDivider, @NonNull ImageView editDone,
      @NonNull TextInputLayout inputLayoutMax, @NonNull TextInputLayout inputLayoutMin,
      @NonNull EditTextWithSuffix maxVisibilityTextView,
      @NonNull EditTextWithSuffix minVisibilityTextView,
      @NonNull CoordinatorLayout reportsCoordinator, @NonNull Toolbar toolbar,
      @NonNull View topDivider, @NonNull ConstraintLayout visibilityConstraint,
      @NonNull FrameLayout visibilityFrame, @NonNull TextView visibilityTextView) {
    this.rootView = rootView;
    this.bottomDivider = bottomDivider;
    this.editDone = editDone;
    this.inputLayoutMax = inputLayoutMax;
    this.inputLayoutMin = inputLayoutMin;
    this.maxVisibilityTextView = maxVisibilityTextView;
    this.minVisibilityTextView = minVisibilityTextView;
    this.reportsCoordinator = reportsCoordinator;
    this.toolbar = toolbar;
    this.topDivider = topDivider;
    this.visibilityConstraint = visibilityConstraint;
    this.visibilityFrame = visibilityFrame;
    this.visibilityTextView = visibilityTextView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerGeofencesVisibilityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerGeofencesVisibilityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here; attaching happens below, and it
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.controller_geofences_visibility, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerGeofencesVisibilityBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the error below.
    int id;
    // A failed lookup breaks out of this block, skipping the return, with id still holding the
    // absent view's id. Example: if inputLayoutMin and visibilityFrame are both absent, the break
    // comes at inputLayoutMin, and that is the only name reported.
    missingId: {
      id = R.id.bottomDivider;
      // The search covers rootView's descendants at any depth but not rootView itself, which is
      // why the coordinator field below is taken by a cast.
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.editDone;
      ImageView editDone = ViewBindings.findChildViewById(rootView, id);
      if (editDone == null) {
        break missingId;
      }

      id = R.id.inputLayoutMax;
      TextInputLayout inputLayoutMax = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutMax == null) {
        break missingId;
      }

      id = R.id.inputLayoutMin;
      TextInputLayout inputLayoutMin = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutMin == null) {
        break missingId;
      }

      id = R.id.maxVisibilityTextView;
      EditTextWithSuffix maxVisibilityTextView = ViewBindings.findChildViewById(rootView, id);
      if (maxVisibilityTextView == null) {
        break missingId;
      }

      id = R.id.minVisibilityTextView;
      EditTextWithSuffix minVisibilityTextView = ViewBindings.findChildViewById(rootView, id);
      if (minVisibilityTextView == null) {
        break missingId;
      }

      // No lookup or null check is needed, since this is rootView itself. A root of another type
      // throws ClassCastException here, after the six lookups above have succeeded and before the
      // toolbar lookup runs.
      CoordinatorLayout reportsCoordinator = (CoordinatorLayout) rootView;

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.topDivider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      id = R.id.visibilityConstraint;
      ConstraintLayout visibilityConstraint = ViewBindings.findChildViewById(rootView, id);
      if (visibilityConstraint == null) {
        break missingId;
      }

      id = R.id.visibilityFrame;
      FrameLayout visibilityFrame = ViewBindings.findChildViewById(rootView, id);
      if (visibilityFrame == null) {
        break missingId;
      }

      id = R.id.visibilityTextView;
      TextView visibilityTextView = ViewBindings.findChildViewById(rootView, id);
      if (visibilityTextView == null) {
        break missingId;
      }

      // Reached only when all eleven lookups found their views; the root fills both rootView and
      // reportsCoordinator.
      return new ControllerGeofencesVisibilityBinding((CoordinatorLayout) rootView, bottomDivider,
          editDone, inputLayoutMax, inputLayoutMin, maxVisibilityTextView, minVisibilityTextView,
          reportsCoordinator, toolbar, topDivider, visibilityConstraint, visibilityFrame,
          visibilityTextView);
    }
    // Resolves the failed id to its resource name, so the message identifies the absent layout
    // entry; bind either returns a full binding or throws, never null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
