/*
 * Binds the controller_logout layout: a ConstraintLayout root holding a toolbar, a FrameLayout
 * named nestedScrollView and two MaterialButtons, btnAddAccount and signInButton. inflate creates
 * the tree and defers to bind, which looks up all four children once in a fixed order. A binding
 * is returned only when every view is found; otherwise the first one missing is reported through
 * an exception.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.jalberix.wialon.R;

/**
 * View binding for controller_logout.
 */
public final class ControllerLogoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final FrameLayout nestedScrollView;

  @NonNull
  public final MaterialButton btnAddAccount;

  @NonNull
  public final MaterialButton signInButton;

  private ControllerLogoutBinding(@NonNull ConstraintLayout rootView, @NonNull Toolbar toolbar, @NonNull FrameLayout nestedScrollView, @NonNull MaterialButton btnAddAccount, @NonNull MaterialButton signInButton) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.nestedScrollView = nestedScrollView;
    this.btnAddAccount = btnAddAccount;
    this.signInButton = signInButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerLogoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is inflated without container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerLogoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout params at this step; the manual addView below needs it to be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.controller_logout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerLogoutBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run toolbar, nestedScrollView, btnAddAccount, signInButton; the first null breaks
    // out of the block with id still naming that view, so later views are not checked.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      FrameLayout nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.btnAddAccount;
      MaterialButton btnAddAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnAddAccount == null) {
        break missingId;
      }

      id = R.id.signInButton;
      MaterialButton signInButton = ViewBindings.findChildViewById(rootView, id);
      if (signInButton == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a ConstraintLayout, or it throws
      // ClassCastException.
      return new ControllerLogoutBinding((ConstraintLayout) rootView, toolbar, nestedScrollView, btnAddAccount, signInButton);
    }
    // The failing numeric id is turned into its resource name for the message; this call throws on
    // its own if the id has no resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
