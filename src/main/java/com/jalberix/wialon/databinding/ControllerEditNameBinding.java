/*
 * Holds typed references to the views of the controller_edit_name layout: a FrameLayout root, a
 * background view, a container, two buttons, and a text field inside a TextInputLayout. Both
 * inflate overloads create the layout and pass its root to bind. bind looks up each child by id
 * and calls the private constructor only once every lookup has succeeded. Otherwise it throws,
 * naming the first id it could not find.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.jalberix.wialon.R;

public final class ControllerEditNameBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View dialogBackground;

  @NonNull
  public final LinearLayout dialogContainer;

  /**
   * This is the same object as the root. bind fills it by casting rootView rather than by looking
   * it up by id, so getRoot() and dialogWindow refer to one FrameLayout.
   */
  @NonNull
  public final FrameLayout dialogWindow;

  @NonNull
  public final Button dismissButton;

  @NonNull
  public final TextInputLayout nameInputLayout;

  @NonNull
  public final EditText nameTextView;

  @NonNull
  public final Button okButton;

  private ControllerEditNameBinding(@NonNull FrameLayout rootView,
      @NonNull View dialogBackground, @NonNull LinearLayout dialogContainer,
      @NonNull FrameLayout dialogWindow, @NonNull Button dismissButton,
      @NonNull TextInputLayout nameInputLayout, @NonNull EditText nameTextView,
      @NonNull Button okButton) {
    this.rootView = rootView;
    this.dialogBackground = dialogBackground;
    this.dialogContainer = dialogContainer;
    this.dialogWindow = dialogWindow;
    this.dismissButton = dismissButton;
    this.nameInputLayout = nameInputLayout;
    this.nameTextView = nameTextView;
    this.okButton = okButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerEditNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerEditNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent supply layout params without the inflater adding the view or
    // returning parent as its result. The view is added separately below, so bind always receives
    // the layout's own root.
    View root = inflater.inflate(R.layout.controller_edit_name, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here, so callers that
      // attach must pass a parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerEditNameBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block and is reported by its id.
    int id;
    missingId: {
      id = R.id.dialog_background;
      View dialogBackground = ViewBindings.findChildViewById(rootView, id);
      if (dialogBackground == null) {
        break missingId;
      }

      id = R.id.dialogContainer;
      LinearLayout dialogContainer = ViewBindings.findChildViewById(rootView, id);
      if (dialogContainer == null) {
        break missingId;
      }

      // The root itself is the dialog window, so it is cast instead of looked up. A root that is
      // not a FrameLayout raises ClassCastException here rather than the missing-view exception,
      // because id is not updated for this step.
      FrameLayout dialogWindow = (FrameLayout) rootView;

      id = R.id.dismissButton;
      Button dismissButton = ViewBindings.findChildViewById(rootView, id);
      if (dismissButton == null) {
        break missingId;
      }

      id = R.id.nameInputLayout;
      TextInputLayout nameInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameInputLayout == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      EditText nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.okButton;
      Button okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      return new ControllerEditNameBinding((FrameLayout) rootView, dialogBackground,
          dialogContainer, dialogWindow, dismissButton, nameInputLayout, nameTextView, okButton);
    }
    // For example, if only nameTextView is absent, id still holds R.id.nameTextView after the
    // break, so the message ends with that entry's name in package:id/name form. The checks run in
    // a fixed order, so only the first missing view is ever reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
