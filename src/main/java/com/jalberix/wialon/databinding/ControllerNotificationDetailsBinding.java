/*
 * Binds the controller_notification_details layout, giving typed references to its toolbar, text
 * views, two image views and an inner ConstraintLayout. inflate creates the tree and hands it to
 * bind. bind searches the root's children for each required id in turn and stops at the first
 * absent one. The root view is exposed both through getRoot and through the coordinator field,
 * which refer to the same CoordinatorLayout.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wialon.R;
import com.jalberix.wialon.presentation.support.views.IconImageView;

public final class ControllerNotificationDetailsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ConstraintLayout constraint;

  /**
   * This holds the same object that getRoot returns, because bind assigns it from the root instead
   * of finding it among the children.
   */
  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final TextView messageTextView;

  /**
   * This is a project view class, so the lookup below succeeds only if the view under
   * R.id.notificationImageView is an IconImageView or a subclass of it.
   */
  @NonNull
  public final IconImageView notificationImageView;

  @NonNull
  public final TextView notificationTypeTextView;

  @NonNull
  public final TextView timeTextView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView typeImageView;

  private ControllerNotificationDetailsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ConstraintLayout constraint, @NonNull CoordinatorLayout coordinator,
      @NonNull TextView messageTextView, @NonNull IconImageView notificationImageView,
      @NonNull TextView notificationTypeTextView, @NonNull TextView timeTextView,
      @NonNull TextView titleTextView, @NonNull Toolbar toolbar, @NonNull ImageView typeImageView) {
    this.rootView = rootView;
    this.constraint = constraint;
    this.coordinator = coordinator;
    this.messageTextView = messageTextView;
    this.notificationImageView = notificationImageView;
    this.notificationTypeTextView = notificationTypeTextView;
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
  public static ControllerNotificationDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // This passes a null parent and no attachment, so the root is returned detached and without
    // container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerNotificationDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false here, and any attachment happens in the addView call below. With
    // attachToParent true, parent must therefore be non-null.
    View root = inflater.inflate(R.layout.controller_notification_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerNotificationDetailsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in this order: constraint, messageTextView, notificationImageView,
      // notificationTypeTextView, timeTextView, titleTextView, toolbar, typeImageView. When one is
      // missing, the block ends immediately and the rest are not checked.
      id = R.id.constraint;
      ConstraintLayout constraint = ViewBindings.findChildViewById(rootView, id);
      if (constraint == null) {
        break missingId;
      }

      // No lookup is done here, so there is no missing-id case for coordinator. The cast throws
      // ClassCastException when the root passed in is not a CoordinatorLayout.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = R.id.messageTextView;
      TextView messageTextView = ViewBindings.findChildViewById(rootView, id);
      if (messageTextView == null) {
        break missingId;
      }

      id = R.id.notificationImageView;
      // The generic lookup's type is taken from this assignment. A view of an unrelated class
      // under this id throws ClassCastException rather than taking the missing-view path.
      IconImageView notificationImageView = ViewBindings.findChildViewById(rootView, id);
      if (notificationImageView == null) {
        break missingId;
      }

      id = R.id.notificationTypeTextView;
      TextView notificationTypeTextView = ViewBindings.findChildViewById(rootView, id);
      if (notificationTypeTextView == null) {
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

      // rootView and coordinator are the same instance, so the binding stores the root twice under
      // two names.
      return new ControllerNotificationDetailsBinding((CoordinatorLayout) rootView, constraint,
          coordinator, messageTextView, notificationImageView, notificationTypeTextView,
          timeTextView, titleTextView, toolbar, typeImageView);
    }
    // For example, if messageTextView is found but notificationImageView is not, id equals
    // R.id.notificationImageView, and that resource name appears in the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
