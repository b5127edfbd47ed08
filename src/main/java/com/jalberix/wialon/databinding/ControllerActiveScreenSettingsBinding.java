/*
 * Binds the controller_active_screen_settings layout, a FrameLayout root that holds dialog
 * widgets: two buttons and their section, a background view, a container, a divider, a RadioGroup,
 * a ScrollView and a title. inflate produces the views and calls bind. bind looks up nine children
 * by id, takes the tenth reference, dialogWindow, from the root itself, and stores all of them in
 * public final fields. A binding exists only once every lookup has succeeded, so callers can use
 * the fields without null checks.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wialon.R;

public final class ControllerActiveScreenSettingsBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final Button btnDismiss;

  public final Button btnOk;

  public final LinearLayout buttonsSection;

  /**
   * Typed as plain View, so the lookup accepts a widget of any class under the dialog_background
   * id.
   */
  public final View dialogBackground;

  public final ConstraintLayout dialogContainer;

  /**
   * Holds the same object as rootView, so this field and getRoot return the same FrameLayout.
   */
  public final FrameLayout dialogWindow;

  public final View divider;

  public final RadioGroup settingsRadioGroup;

  public final ScrollView settingsScrollView;

  public final TextView tvTitle;

  private ControllerActiveScreenSettingsBinding(FrameLayout rootView, Button btnDismiss,
      Button btnOk, LinearLayout buttonsSection, View dialogBackground,
      ConstraintLayout dialogContainer, FrameLayout dialogWindow, View divider,
      RadioGroup settingsRadioGroup, ScrollView settingsScrollView, TextView tvTitle) {
    this.rootView = rootView;
    this.btnDismiss = btnDismiss;
    this.btnOk = btnOk;
    this.buttonsSection = buttonsSection;
    this.dialogBackground = dialogBackground;
    this.dialogContainer = dialogContainer;
    this.dialogWindow = dialogWindow;
    this.divider = divider;
    this.settingsRadioGroup = settingsRadioGroup;
    this.settingsScrollView = settingsScrollView;
    this.tvTitle = tvTitle;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static ControllerActiveScreenSettingsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ControllerActiveScreenSettingsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied after inflation through addView, so parent must be non-null when
    // it is true; otherwise parent only shapes the root's layout params.
    View root = inflater.inflate(R.layout.controller_active_screen_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order btn_dismiss, btn_ok, buttonsSection, dialog_background,
   * dialog_container, divider, settingsRadioGroup, settingsScrollView, tv_title. The exception
   * names the earliest absent one, so a layout lacking both btn_ok and tv_title reports btn_ok.
   */
  public static ControllerActiveScreenSettingsBinding bind(View rootView) {
    // The id of the first missing child view is reported after the labeled block exits.
    int id;
    missingId: {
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

      id = R.id.buttonsSection;
      LinearLayout buttonsSection = ViewBindings.findChildViewById(rootView, id);
      if (buttonsSection == null) {
        break missingId;
      }

      id = R.id.dialog_background;
      View dialogBackground = ViewBindings.findChildViewById(rootView, id);
      if (dialogBackground == null) {
        break missingId;
      }

      id = R.id.dialog_container;
      ConstraintLayout dialogContainer = ViewBindings.findChildViewById(rootView, id);
      if (dialogContainer == null) {
        break missingId;
      }

      // The root is used directly by cast instead of being searched for. A root that is not a
      // FrameLayout throws ClassCastException here, before divider is looked up.
      FrameLayout dialogWindow = (FrameLayout) rootView;

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.settingsRadioGroup;
      RadioGroup settingsRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (settingsRadioGroup == null) {
        break missingId;
      }

      id = R.id.settingsScrollView;
      ScrollView settingsScrollView = ViewBindings.findChildViewById(rootView, id);
      if (settingsScrollView == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView and dialogWindow are the same object, passed twice after two casts.
      return new ControllerActiveScreenSettingsBinding((FrameLayout) rootView, btnDismiss, btnOk,
          buttonsSection, dialogBackground, dialogContainer, dialogWindow, divider,
          settingsRadioGroup, settingsScrollView, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
