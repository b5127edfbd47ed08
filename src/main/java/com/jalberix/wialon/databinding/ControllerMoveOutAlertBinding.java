/*
 * Wraps the views of the controller_move_out_alert layout as typed fields, so callers avoid
 * repeated id lookups. Both inflate overloads build the view tree and pass it to bind. bind can
 * also take a tree that was inflated elsewhere. It resolves each required child, then constructs
 * the binding, and throws rather than return a partial one.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wialon.R;

public final class ControllerMoveOutAlertBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton buttonClose;

  @NonNull
  public final ConstraintLayout noConnectionLayout;

  @NonNull
  public final TextView textView;

  private ControllerMoveOutAlertBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton buttonClose, @NonNull ConstraintLayout noConnectionLayout,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.buttonClose = buttonClose;
    this.noConnectionLayout = noConnectionLayout;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerMoveOutAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerMoveOutAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build matching layout params, but attaching is done
    // by hand below. Because of that, attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.controller_move_out_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerMoveOutAlertBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.buttonClose;
      AppCompatButton buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      // There is no lookup or null check here because the root itself is used. The cast throws
      // ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout noConnectionLayout = (ConstraintLayout) rootView;

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new ControllerMoveOutAlertBinding((ConstraintLayout) rootView, buttonClose,
          noConnectionLayout, textView);
    }
    // For example, if buttonClose is found but textView is not, id still holds R.id.textView, so
    // the message names that entry as a full resource name such as package:id/textView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
