/*
 * Gives typed access to the views of the report orientation dialog layout: a title, two radio
 * buttons, a radio group, dismiss and OK buttons, and a clickable background under a FrameLayout
 * root. inflate builds R.layout.controller_reports_change_orientation and passes the root to bind.
 * bind finds each required view by id beneath the root, takes the root itself as dialogWindow, and
 * constructs the binding only when nothing is missing; the first absent id raises an exception
 * naming it.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wialon.R;

public final class ControllerReportsChangeOrientationBinding implements ViewBinding {
  /**
   * Same object as dialogWindow; getRoot returns it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RadioButton albumRadioButton;

  @NonNull
  public final Button btnDismiss;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final View clickableBackground;

  @NonNull
  public final LinearLayout dialogContainer;

  @NonNull
  public final TextView dialogTitle;

  /**
   * Not looked up: bind fills it with the root cast to FrameLayout.
   */
  @NonNull
  public final FrameLayout dialogWindow;

  @NonNull
  public final RadioButton portraitRadioButton;

  @NonNull
  public final RadioGroup radioGroup;

  /**
   * Private, so the checks in bind are the only path to a binding; the constructor itself only
   * stores references.
   */
  private ControllerReportsChangeOrientationBinding(@NonNull FrameLayout rootView,
      @NonNull RadioButton albumRadioButton, @NonNull Button btnDismiss, @NonNull Button btnOk,
      @NonNull View clickableBackground, @NonNull LinearLayout dialogContainer,
      @NonNull TextView dialogTitle, @NonNull FrameLayout dialogWindow,
      @NonNull RadioButton portraitRadioButton, @NonNull RadioGroup radioGroup) {
    this.rootView = rootView;
    this.albumRadioButton = albumRadioButton;
    this.btnDismiss = btnDismiss;
    this.btnOk = btnOk;
    this.clickableBackground = clickableBackground;
    this.dialogContainer = dialogContainer;
    this.dialogTitle = dialogTitle;
    this.dialogWindow = dialogWindow;
    this.portraitRadioButton = portraitRadioButton;
    this.radioGroup = radioGroup;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerReportsChangeOrientationBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerReportsChangeOrientationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams only, and attaching, when asked for, happens next, so
    // parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.controller_reports_change_orientation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any addView, so a missing view leaves the root attached when the
    // exception is thrown.
    return bind(root);
  }

  @NonNull
  public static ControllerReportsChangeOrientationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Each lookup first stores its id, so a break leaves id naming the view that was absent;
      // lookups search only the root's descendants, in alphabetical field order.
      id = R.id.albumRadioButton;
      RadioButton albumRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (albumRadioButton == null) {
        break missingId;
      }

      // Ids in this layout mix snake_case and camelCase. The R.id constant follows the layout
      // spelling while the field uses camelCase, so look for btn_dismiss in the layout, not
      // btnDismiss.
      id = R.id.btn_dismiss;
      Button btnDismiss = ViewBindings.findChildViewById(rootView, id);
      if (btnDismiss == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.clickableBackground;
      View clickableBackground = ViewBindings.findChildViewById(rootView, id);
      if (clickableBackground == null) {
        break missingId;
      }

      id = R.id.dialog_container;
      LinearLayout dialogContainer = ViewBindings.findChildViewById(rootView, id);
      if (dialogContainer == null) {
        break missingId;
      }

      id = R.id.dialogTitle;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      // Cast rather than searched, because findChildViewById skips the root; a root of another
      // class throws a ClassCastException here.
      FrameLayout dialogWindow = (FrameLayout) rootView;

      id = R.id.portraitRadioButton;
      RadioButton portraitRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (portraitRadioButton == null) {
        break missingId;
      }

      id = R.id.radio_group;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      return new ControllerReportsChangeOrientationBinding((FrameLayout) rootView,
          albumRadioButton, btnDismiss, btnOk, clickableBackground, dialogContainer, dialogTitle,
          dialogWindow, portraitRadioButton, radioGroup);
    }
    // Only reached through a break; the full resource name of the failing id goes into the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
