/*
 * Binds the ringtone-list layout, whose root FrameLayout contains a title, a radio group, a scroll
 * view, a divider, two buttons and other dialog parts. inflate creates the view tree and hands it
 * to bind. bind resolves nine children by id in field order, stops at the first missing one and
 * reports its resource name. The dialogWindow field is not looked up: it is the same object as the
 * root returned by getRoot.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wialon.R;

public final class ControllerRingtoneListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnDismiss;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final LinearLayout buttonsSection;

  @NonNull
  public final View dialogBackground;

  @NonNull
  public final ConstraintLayout dialogContainer;

  @NonNull
  public final FrameLayout dialogWindow;

  @NonNull
  public final View divider;

  @NonNull
  public final RadioGroup soundsRadioGroup;

  @NonNull
  public final ScrollView soundsScrollView;

  @NonNull
  public final TextView tvTitle;

  /**
   * Stores views that bind has already checked; rootView and dialogWindow receive the same
   * FrameLayout.
   */
  private ControllerRingtoneListBinding(@NonNull FrameLayout rootView, @NonNull Button btnDismiss,
      @NonNull Button btnOk, @NonNull LinearLayout buttonsSection,
      @NonNull View dialogBackground, @NonNull ConstraintLayout dialogContainer,
      @NonNull FrameLayout dialogWindow, @NonNull View divider,
      @NonNull RadioGroup soundsRadioGroup, @NonNull ScrollView soundsScrollView,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnDismiss = btnDismiss;
    this.btnOk = btnOk;
    this.buttonsSection = buttonsSection;
    this.dialogBackground = dialogBackground;
    this.dialogContainer = dialogContainer;
    this.dialogWindow = dialogWindow;
    this.divider = divider;
    this.soundsRadioGroup = soundsRadioGroup;
    this.soundsScrollView = soundsScrollView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerRingtoneListBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument overload with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerRingtoneListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and then adding the root by hand keeps the return value
    // equal to the layout root in both cases. parent is required whenever attachToParent is true.
    View root = inflater.inflate(R.layout.controller_ringtone_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerRingtoneListBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.btn_dismiss;
      // findChildViewById infers the target type from the assignment. A view with this id but of
      // another class therefore fails with ClassCastException rather than returning null.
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

      // Taken from the root rather than searched for, so no id is recorded for it and it can never
      // be reported as missing.
      FrameLayout dialogWindow = (FrameLayout) rootView;

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.soundsRadioGroup;
      RadioGroup soundsRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (soundsRadioGroup == null) {
        break missingId;
      }

      id = R.id.soundsScrollView;
      ScrollView soundsScrollView = ViewBindings.findChildViewById(rootView, id);
      if (soundsScrollView == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameters. Several of them share the type
      // View or FrameLayout, so swapping two would still compile.
      return new ControllerRingtoneListBinding((FrameLayout) rootView, btnDismiss, btnOk,
          buttonsSection, dialogBackground, dialogContainer, dialogWindow, divider,
          soundsRadioGroup, soundsScrollView, tvTitle);
    }
    // Reached only through a break, so id holds the first failed lookup. If dialog_background and
    // divider were both absent, the message would name only dialog_background.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
