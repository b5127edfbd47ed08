/*
 * Wraps the inflated controller_notification_templates layout with typed references to its root
 * RelativeLayout and to three child views. The inflate overloads only create the view tree and
 * hand its root to bind, which finds each child by id and builds the binding only when all are
 * present.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wialon.R;
import com.jalberix.wialon.presentation.support.views.EmptyListHint;

public final class ControllerNotificationTemplatesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EmptyListHint hint;

  @NonNull
  public final RecyclerView notificationTemplates;

  @NonNull
  public final ProgressBar progressBar;

  private ControllerNotificationTemplatesBinding(@NonNull RelativeLayout rootView,
      @NonNull EmptyListHint hint, @NonNull RecyclerView notificationTemplates,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.hint = hint;
    this.notificationTemplates = notificationTemplates;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerNotificationTemplatesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerNotificationTemplatesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, because attaching would make inflate return parent instead
    // of the layout root that bind expects; attachment follows by hand when requested.
    View root = inflater.inflate(R.layout.controller_notification_templates, parent, false);
    if (attachToParent) {
      // Reached only with attachToParent true, and then parent must not be null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerNotificationTemplatesBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup jumps past the return to the exception. The lookups run in order hint,
    // notificationTemplates, progressBar, so if both hint and progressBar are missing, only hint
    // is reported.
    missingId: {
      id = R.id.hint;
      EmptyListHint hint = ViewBindings.findChildViewById(rootView, id);
      if (hint == null) {
        break missingId;
      }

      id = R.id.notificationTemplates;
      RecyclerView notificationTemplates = ViewBindings.findChildViewById(rootView, id);
      if (notificationTemplates == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails this cast with ClassCastException rather than
      // the missing-view exception.
      return new ControllerNotificationTemplatesBinding((RelativeLayout) rootView, hint,
          notificationTemplates, progressBar);
    }
    // id still holds the identifier that failed, and getResourceName turns it into a readable
    // package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
