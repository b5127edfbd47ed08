/*
 * Binds the controller_date_time_picker layout, whose FrameLayout root holds a calendar, a time
 * picker, a title, buttons and background views. inflate parses the layout and hands its root to
 * bind, which looks up ten children by id and builds an instance only if every one is found. The
 * root is stored twice, as rootView and as dialogWindow, because bind takes dialogWindow by
 * casting the root. A missing child is reported by resource name in a NullPointerException thrown
 * at the first gap.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wialon.R;

public final class ControllerDateTimePickerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The resource id btn_dismiss maps to this field; ids in this layout mix underscores and
   * camelCase, while every field name is camelCase.
   */
  @NonNull
  public final Button btnDismiss;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final ConstraintLayout buttonsSection;

  @NonNull
  public final View clickableBackground;

  @NonNull
  public final CalendarView datePicker;

  @NonNull
  public final ConstraintLayout dialogContainer;

  /**
   * Same object as rootView, taken by cast in bind rather than found by id.
   */
  @NonNull
  public final FrameLayout dialogWindow;

  @NonNull
  public final View divider;

  @NonNull
  public final Button switchButton;

  @NonNull
  public final TimePicker timePicker;

  @NonNull
  public final TextView tvTitle;

  private ControllerDateTimePickerBinding(@NonNull FrameLayout rootView,
      @NonNull Button btnDismiss, @NonNull Button btnOk,
      @NonNull ConstraintLayout buttonsSection, @NonNull View clickableBackground,
      @NonNull CalendarView datePicker, @NonNull ConstraintLayout dialogContainer,
      @NonNull FrameLayout dialogWindow, @NonNull View divider, @NonNull Button switchButton,
      @NonNull TimePicker timePicker, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnDismiss = btnDismiss;
    this.btnOk = btnOk;
    this.buttonsSection = buttonsSection;
    this.clickableBackground = clickableBackground;
    this.datePicker = datePicker;
    this.dialogContainer = dialogContainer;
    this.dialogWindow = dialogWindow;
    this.divider = divider;
    this.switchButton = switchButton;
    this.timePicker = timePicker;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerDateTimePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerDateTimePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the returned view the layout's own root, not parent, which bind requires;
    // attaching is done by hand below.
    View root = inflater.inflate(R.layout.controller_date_time_picker, parent, false);
    // A true attachToParent needs a non-null parent, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerDateTimePickerBinding bind(@NonNull View rootView) {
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
      ConstraintLayout buttonsSection = ViewBindings.findChildViewById(rootView, id);
      if (buttonsSection == null) {
        break missingId;
      }

      id = R.id.clickableBackground;
      View clickableBackground = ViewBindings.findChildViewById(rootView, id);
      if (clickableBackground == null) {
        break missingId;
      }

      id = R.id.datePicker;
      CalendarView datePicker = ViewBindings.findChildViewById(rootView, id);
      if (datePicker == null) {
        break missingId;
      }

      id = R.id.dialog_container;
      ConstraintLayout dialogContainer = ViewBindings.findChildViewById(rootView, id);
      if (dialogContainer == null) {
        break missingId;
      }

      // Cast rather than looked up, because findChildViewById only searches below the root.
      FrameLayout dialogWindow = (FrameLayout) rootView;

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.switchButton;
      Button switchButton = ViewBindings.findChildViewById(rootView, id);
      if (switchButton == null) {
        break missingId;
      }

      id = R.id.timePicker;
      TimePicker timePicker = ViewBindings.findChildViewById(rootView, id);
      if (timePicker == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root reaches the constructor twice: directly as rootView and again through
      // dialogWindow.
      return new ControllerDateTimePickerBinding((FrameLayout) rootView, btnDismiss, btnOk,
          buttonsSection, clickableBackground, datePicker, dialogContainer, dialogWindow, divider,
          switchButton, timePicker, tvTitle);
    }
    // For example, a layout lacking tv_title passes every earlier check and throws with the
    // resource name that Resources.getResourceName gives for tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
