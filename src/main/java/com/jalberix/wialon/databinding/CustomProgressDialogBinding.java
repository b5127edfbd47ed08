/*
 * Binds the custom_progress_dialog layout, a FrameLayout root holding a ProgressBar with id
 * progressBar. Both inflate overloads end in bind. bind casts the root, searches its descendants
 * for the ProgressBar, and returns the binding or throws NullPointerException naming progressBar.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wialon.R;

public final class CustomProgressDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Assigned the root in bind rather than found by id, so it is the same object getRoot returns.
   */
  @NonNull
  public final FrameLayout customProgressDialogLayout;

  @NonNull
  public final ProgressBar progressBar;

  private CustomProgressDialogBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout customProgressDialogLayout, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.customProgressDialogLayout = customProgressDialogLayout;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomProgressDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomProgressDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with false so that parent only lends layout parameters; addView attaches the root
    // below if attaching was requested.
    View root = inflater.inflate(R.layout.custom_progress_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomProgressDialogBinding bind(@NonNull View rootView) {
    // Cast first: a root that is not a FrameLayout throws ClassCastException before progressBar is
    // searched.
    FrameLayout customProgressDialogLayout = (FrameLayout) rootView;

    // Any missing view breaks out to the exception below, reporting its id.
    int id;
    missingId: {
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // rootView is cast again here; both casts refer to the same object, so rootView and
      // customProgressDialogLayout end up equal.
      return new CustomProgressDialogBinding((FrameLayout) rootView, customProgressDialogLayout,
          progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
