/*
 * Binds the camera-selection layout, a FrameLayout root holding a title, a radio group, a scroll
 * view, a divider, a clickable background view and two buttons, among other parts. The inflate
 * overloads build the view tree and delegate to bind. bind resolves nine children by id in field
 * order and throws on the first one that is absent, naming its resource. It matches the
 * ringtone-list binding in structure and differs in the ids it looks up; dialogWindow again
 * aliases the root.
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

public final class ControllerSelectCameraBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnDismiss;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final LinearLayout buttonsSection;

  @NonNull
  public final ScrollView cameraScrollView;

  @NonNull
  public final View clickableBackground;

  @NonNull
  public final ConstraintLayout dialogContainer;

  @NonNull
  public final FrameLayout dialogWindow;

  @NonNull
  public final View divider;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final TextView tvTitle;

  /**
   * Reachable only from bind, so every argument has passed its null check before it is stored.
   */
  private ControllerSelectCameraBinding(@NonNull FrameLayout rootView, @NonNull Button btnDismiss,
      @NonNull Button btnOk, @NonNull LinearLayout buttonsSection,
      @NonNull ScrollView cameraScrollView, @NonNull View clickableBackground,
      @NonNull ConstraintLayout dialogContainer, @NonNull FrameLayout dialogWindow,
      @NonNull View divider, @NonNull RadioGroup radioGroup, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnDismiss = btnDismiss;
    this.btnOk = btnOk;
    this.buttonsSection = buttonsSection;
    this.cameraScrollView = cameraScrollView;
    this.clickableBackground = clickableBackground;
    this.dialogContainer = dialogContainer;
    this.dialogWindow = dialogWindow;
    this.divider = divider;
    this.radioGroup = radioGroup;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerSelectCameraBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: the root comes back without a parent, ready for the caller to add it
    // elsewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerSelectCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is carried out by addView below instead of by the inflater, so parent may be
    // null only when attachToParent is false.
    View root = inflater.inflate(R.layout.controller_select_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerSelectCameraBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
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

      id = R.id.cameraScrollView;
      // A non-null result here is already a ScrollView. A view with this id of any other class
      // throws ClassCastException at this assignment.
      ScrollView cameraScrollView = ViewBindings.findChildViewById(rootView, id);
      if (cameraScrollView == null) {
        break missingId;
      }

      id = R.id.clickableBackground;
      View clickableBackground = ViewBindings.findChildViewById(rootView, id);
      if (clickableBackground == null) {
        break missingId;
      }

      id = R.id.dialog_container;
      ConstraintLayout dialogContainer = ViewBindings.findChildViewById(rootView, id);
      if (dialogContainer == null) {
        break missingId;
      }

      // Assigned from the root between lookups. If the root were not a FrameLayout, this cast
      // would throw before the divider, radio_group and tv_title lookups run.
      FrameLayout dialogWindow = (FrameLayout) rootView;

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.radio_group;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as dialogWindow, so both fields reference one
      // FrameLayout.
      return new ControllerSelectCameraBinding((FrameLayout) rootView, btnDismiss, btnOk,
          buttonsSection, cameraScrollView, clickableBackground, dialogContainer, dialogWindow,
          divider, radioGroup, tvTitle);
    }
    // id still holds the failed lookup's value. getResourceName turns it into a name such as the
    // package plus id/radio_group for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
