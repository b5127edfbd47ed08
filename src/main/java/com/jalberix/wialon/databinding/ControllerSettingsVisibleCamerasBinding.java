/*
 * Binds the views of the controller_settings_visible_cameras layout, a dialog with a title, a
 * scrolling list of check boxes and two buttons. inflate builds the tree and hands its root to
 * bind. bind finds each child by id and builds the binding only when all are present, taking the
 * FrameLayout root itself as dialogWindow. A missing id stops bind with a NullPointerException
 * naming that id.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wialon.R;

public final class ControllerSettingsVisibleCamerasBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnDismiss;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final LinearLayout buttonsSection;

  @NonNull
  public final LinearLayout checkBoxesLinearLayout;

  @NonNull
  public final View clickableBackground;

  @NonNull
  public final ConstraintLayout dialogContainer;

  /**
   * Same object as the root, set by a cast in bind instead of an id lookup.
   */
  @NonNull
  public final FrameLayout dialogWindow;

  @NonNull
  public final View divider;

  @NonNull
  public final ScrollView settingsScrollView;

  @NonNull
  public final TextView tvTitle;

  private ControllerSettingsVisibleCamerasBinding(@NonNull FrameLayout rootView,
      @NonNull Button btnDismiss, @NonNull Button btnOk, @NonNull LinearLayout buttonsSection,
      @NonNull LinearLayout checkBoxesLinearLayout, @NonNull View clickableBackground,
      @NonNull ConstraintLayout dialogContainer, @NonNull FrameLayout dialogWindow,
      @NonNull View divider, @NonNull ScrollView settingsScrollView, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnDismiss = btnDismiss;
    this.btnOk = btnOk;
    this.buttonsSection = buttonsSection;
    this.checkBoxesLinearLayout = checkBoxesLinearLayout;
    this.clickableBackground = clickableBackground;
    this.dialogContainer = dialogContainer;
    this.dialogWindow = dialogWindow;
    this.divider = divider;
    this.settingsScrollView = settingsScrollView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerSettingsVisibleCamerasBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerSettingsVisibleCamerasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always off here, so inflate returns the layout's own root; adding it to the
    // parent is done below only on request.
    View root = inflater.inflate(R.layout.controller_settings_visible_cameras, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the nine child views under rootView in field order and stops at the first one
   * missing. The root itself must be a FrameLayout.
   */
  @NonNull
  public static ControllerSettingsVisibleCamerasBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block on the first missing view, keeping its id for the error.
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

      id = R.id.checkBoxesLinearLayout;
      LinearLayout checkBoxesLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxesLinearLayout == null) {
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

      // The lookup only searches children, so the root is bound by a cast, which fails with
      // ClassCastException on any other root type.
      FrameLayout dialogWindow = (FrameLayout) rootView;

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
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

      // rootView and dialogWindow end up as the same FrameLayout.
      return new ControllerSettingsVisibleCamerasBinding((FrameLayout) rootView, btnDismiss, btnOk,
          buttonsSection, checkBoxesLinearLayout, clickableBackground, dialogContainer, dialogWindow,
          divider, settingsScrollView, tvTitle);
    }
    // id still holds the lookup that failed, e.g. R.id.tv_title if the title is absent, and its
    // resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
