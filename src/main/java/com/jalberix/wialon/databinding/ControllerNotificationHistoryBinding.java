/*
 * Wraps the inflated controller_notification_history layout in one object that holds typed
 * references to its root RelativeLayout and to five child views. Both inflate overloads end in
 * bind, and bind is the only caller of the private constructor. bind looks up each child by id and
 * throws if any is absent, so a returned binding never holds a null field.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.jalberix.wialon.R;
import com.jalberix.wialon.presentation.support.views.EmptyListHint;

public final class ControllerNotificationHistoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton filterNotificationHistoryByName;

  @NonNull
  public final EmptyListHint hint;

  @NonNull
  public final RecyclerView notificationHistory;

  @NonNull
  public final FrameLayout notificationHistoryFilteringLayout;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Private, so instances come only from bind after all five lookups have succeeded.
   */
  private ControllerNotificationHistoryBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton filterNotificationHistoryByName, @NonNull EmptyListHint hint,
      @NonNull RecyclerView notificationHistory,
      @NonNull FrameLayout notificationHistoryFilteringLayout, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.filterNotificationHistoryByName = filterNotificationHistoryByName;
    this.hint = hint;
    this.notificationHistory = notificationHistory;
    this.notificationHistoryFilteringLayout = notificationHistoryFilteringLayout;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerNotificationHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerNotificationHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so the root gets that container's layout params, but never attaches here. When
    // LayoutInflater.inflate attaches, it returns the parent rather than the new root, and bind
    // needs the root; attachment is done by hand below.
    View root = inflater.inflate(R.layout.controller_notification_history, parent, false);
    if (attachToParent) {
      // attachToParent set to true needs a non-null parent, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerNotificationHistoryBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block, which skips the return and falls
    // through to the throw. id keeps the value of the last lookup tried, so the error names the
    // first missing view in this order, even if later ones are missing too.
    missingId: {
      id = R.id.filterNotificationHistoryByName;
      MaterialButton filterNotificationHistoryByName = ViewBindings.findChildViewById(rootView, id);
      if (filterNotificationHistoryByName == null) {
        break missingId;
      }

      id = R.id.hint;
      EmptyListHint hint = ViewBindings.findChildViewById(rootView, id);
      if (hint == null) {
        break missingId;
      }

      id = R.id.notificationHistory;
      RecyclerView notificationHistory = ViewBindings.findChildViewById(rootView, id);
      if (notificationHistory == null) {
        break missingId;
      }

      id = R.id.notificationHistoryFilteringLayout;
      FrameLayout notificationHistoryFilteringLayout = ViewBindings.findChildViewById(rootView, id);
      if (notificationHistoryFilteringLayout == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the view passed in is not a RelativeLayout.
      return new ControllerNotificationHistoryBinding((RelativeLayout) rootView,
          filterNotificationHistoryByName, hint, notificationHistory,
          notificationHistoryFilteringLayout, progressBar);
    }
    // getResourceName yields the package:id/name form. If the hint lookup failed, for example, id
    // is still R.id.hint and the message ends in ":id/hint".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
