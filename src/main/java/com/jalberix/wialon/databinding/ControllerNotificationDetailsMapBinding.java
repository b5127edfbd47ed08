/*
 * Binds the controller_notification_details_map layout, which adds a map container, a bottom sheet
 * with a handle and scrollable contents, a clickable background and a loading container to the
 * notification detail views. inflate builds the tree from the layout resource and defers to bind.
 * bind looks up fifteen children by id in a fixed order, takes coordinator from the root itself,
 * and constructs the binding. Any absent required view makes bind throw, so a returned binding
 * always has every field set. getRoot and coordinator return the same CoordinatorLayout.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wialon.R;
import com.jalberix.wialon.presentation.support.views.IconImageView;

public final class ControllerNotificationDetailsMapBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ConstraintLayout bottomSheet;

  /**
   * This is typed as plain View, so the lookup accepts any view class under
   * R.id.clickableBackground.
   */
  @NonNull
  public final View clickableBackground;

  @NonNull
  public final NestedScrollView contentsScrollView;

  /**
   * This is the same object as rootView, because bind assigns it by casting the root rather than
   * searching the children.
   */
  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final ImageView handle;

  @NonNull
  public final LinearLayout linear;

  @NonNull
  public final FrameLayout mapContainer;

  @NonNull
  public final TextView messageTextView;

  @NonNull
  public final IconImageView notificationImageView;

  @NonNull
  public final TextView notificationTypeTextView;

  /**
   * Despite its name, the field is typed FrameLayout. The view under R.id.progressBar must be a
   * FrameLayout or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final FrameLayout progressBar;

  @NonNull
  public final TextView timeTextView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView typeImageView;

  private ControllerNotificationDetailsMapBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ConstraintLayout bottomSheet, @NonNull View clickableBackground,
      @NonNull NestedScrollView contentsScrollView, @NonNull CoordinatorLayout coordinator,
      @NonNull ImageView handle, @NonNull LinearLayout linear, @NonNull FrameLayout mapContainer,
      @NonNull TextView messageTextView, @NonNull IconImageView notificationImageView,
      @NonNull TextView notificationTypeTextView, @NonNull FrameLayout progressBar,
      @NonNull TextView timeTextView, @NonNull TextView titleTextView, @NonNull Toolbar toolbar,
      @NonNull ImageView typeImageView) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.clickableBackground = clickableBackground;
    this.contentsScrollView = contentsScrollView;
    this.coordinator = coordinator;
    this.handle = handle;
    this.linear = linear;
    this.mapContainer = mapContainer;
    this.messageTextView = messageTextView;
    this.notificationImageView = notificationImageView;
    this.notificationTypeTextView = notificationTypeTextView;
    this.progressBar = progressBar;
    this.timeTextView = timeTextView;
    this.titleTextView = titleTextView;
    this.toolbar = toolbar;
    this.typeImageView = typeImageView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerNotificationDetailsMapBinding inflate(@NonNull LayoutInflater inflater) {
    // This passes a null parent and no attachment, so the caller receives a detached root with no
    // container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerNotificationDetailsMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches on its own. The parent only supplies layout params, and the
    // explicit addView below attaches when asked.
    View root = inflater.inflate(R.layout.controller_notification_details_map, parent, false);
    if (attachToParent) {
      // This throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerNotificationDetailsMapBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups go bottomSheet, clickableBackground, contentsScrollView, then the root cast, then
      // handle through typeImageView in field order. Only the first missing id in this sequence is
      // ever reported.
      id = R.id.bottomSheet;
      // Each lookup casts its result to the declared type on assignment. A view of another class
      // under the id therefore throws ClassCastException and never reaches the missing-id path.
      ConstraintLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.clickableBackground;
      View clickableBackground = ViewBindings.findChildViewById(rootView, id);
      if (clickableBackground == null) {
        break missingId;
      }

      id = R.id.contentsScrollView;
      NestedScrollView contentsScrollView = ViewBindings.findChildViewById(rootView, id);
      if (contentsScrollView == null) {
        break missingId;
      }

      // This takes the root itself with no lookup or null check, so coordinator can never be
      // reported as missing. The cast throws ClassCastException if the root is not a
      // CoordinatorLayout.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = R.id.handle;
      ImageView handle = ViewBindings.findChildViewById(rootView, id);
      if (handle == null) {
        break missingId;
      }

      id = R.id.linear;
      LinearLayout linear = ViewBindings.findChildViewById(rootView, id);
      if (linear == null) {
        break missingId;
      }

      id = R.id.mapContainer;
      FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      id = R.id.messageTextView;
      TextView messageTextView = ViewBindings.findChildViewById(rootView, id);
      if (messageTextView == null) {
        break missingId;
      }

      id = R.id.notificationImageView;
      IconImageView notificationImageView = ViewBindings.findChildViewById(rootView, id);
      if (notificationImageView == null) {
        break missingId;
      }

      id = R.id.notificationTypeTextView;
      TextView notificationTypeTextView = ViewBindings.findChildViewById(rootView, id);
      if (notificationTypeTextView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // The FrameLayout type must match the class declared for this id in the layout, or the
      // assignment throws before the null check runs.
      FrameLayout progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.timeTextView;
      TextView timeTextView = ViewBindings.findChildViewById(rootView, id);
      if (timeTextView == null) {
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

      id = R.id.typeImageView;
      ImageView typeImageView = ViewBindings.findChildViewById(rootView, id);
      if (typeImageView == null) {
        break missingId;
      }

      // Reaching this line means all fifteen lookups succeeded. The cast of rootView repeats the
      // one done for coordinator, so both fields receive the same instance.
      return new ControllerNotificationDetailsMapBinding((CoordinatorLayout) rootView, bottomSheet,
          clickableBackground, contentsScrollView, coordinator, handle, linear, mapContainer,
          messageTextView, notificationImageView, notificationTypeTextView, progressBar,
          timeTextView, titleTextView, toolbar, typeImageView);
    }
    // For example, if bottomSheet through mapContainer are found but messageTextView is not, id
    // holds R.id.messageTextView, and the exception message ends with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
