/*
 * Binds the controller_common_login layout: a ConstraintLayout root holding nestedScrollView, a
 * FrameLayout, and the sign-in MaterialButton. inflate builds the view tree and then defers to
 * bind, which finds both views once and stores them in final fields. If either id is absent, bind
 * throws and names the missing view, so a binding never holds nulls.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.jalberix.wialon.R;

/**
 * View binding for controller_common_login.
 */
public final class ControllerCommonLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout nestedScrollView;

  @NonNull
  public final MaterialButton signInButton;

  private ControllerCommonLoginBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout nestedScrollView, @NonNull MaterialButton signInButton) {
    this.rootView = rootView;
    this.nestedScrollView = nestedScrollView;
    this.signInButton = signInButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerCommonLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is inflated detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerCommonLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; the code below attaches only when asked, and then parent
    // must be non-null.
    View root = inflater.inflate(R.layout.controller_common_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerCommonLoginBinding bind(@NonNull View rootView) {
    int id;
    // A lookup that returns null jumps past the return with id still naming that view, so the
    // message below reports exactly the first one not found.
    missingId: {
      id = R.id.nestedScrollView;
      FrameLayout nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.signInButton;
      MaterialButton signInButton = ViewBindings.findChildViewById(rootView, id);
      if (signInButton == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a ConstraintLayout; any other view type
      // throws ClassCastException.
      return new ControllerCommonLoginBinding((ConstraintLayout) rootView, nestedScrollView, signInButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
