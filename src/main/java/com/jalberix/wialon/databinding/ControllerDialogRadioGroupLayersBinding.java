/*
 * Binds the controller_dialog_radio_group_layers layout, a FrameLayout root holding a title, a
 * RadioGroup inside a ScrollView and a section with two buttons. inflate parses the layout and
 * passes its root to bind, which looks up nine children by id and casts the root for dialogWindow.
 * The instance is built only if every lookup found a view; the first missing one ends bind with a
 * NullPointerException carrying its resource name. Nothing here fills or reads the RadioGroup,
 * which is left to the caller.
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

public final class ControllerDialogRadioGroupLayersBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnDismiss;

  @NonNull
  public final Button btnOk;

  /**
   * Typed LinearLayout, whereas buttonsSection in the date-time picker binding is a
   * ConstraintLayout, so shared handling of this id can rely only on the common ViewGroup type.
   */
  @NonNull
  public final LinearLayout buttonsSection;

  @NonNull
  public final View clickableBackground;

  @NonNull
  public final ConstraintLayout dialogContainer;

  /**
   * Same object as rootView, because bind obtains it by casting the root.
   */
  @NonNull
  public final FrameLayout dialogWindow;

  @NonNull
  public final View divider;

  /**
   * The group itself is bound under radio_group; any buttons inside it get no fields of their own.
   */
  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView tvTitle;

  private ControllerDialogRadioGroupLayersBinding(@NonNull FrameLayout rootView,
      @NonNull Button btnDismiss, @NonNull Button btnOk, @NonNull LinearLayout buttonsSection,
      @NonNull View clickableBackground, @NonNull ConstraintLayout dialogContainer,
      @NonNull FrameLayout dialogWindow, @NonNull View divider, @NonNull RadioGroup radioGroup,
      @NonNull ScrollView scrollView, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnDismiss = btnDismiss;
    this.btnOk = btnOk;
    this.buttonsSection = buttonsSection;
    this.clickableBackground = clickableBackground;
    this.dialogContainer = dialogContainer;
    this.dialogWindow = dialogWindow;
    this.divider = divider;
    this.radioGroup = radioGroup;
    this.scrollView = scrollView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerDialogRadioGroupLayersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerDialogRadioGroupLayersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False makes the inflater return the layout root rather than parent, which bind needs;
    // attaching is done by hand below.
    View root = inflater.inflate(R.layout.controller_dialog_radio_group_layers, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerDialogRadioGroupLayersBinding bind(@NonNull View rootView) {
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

      // Cast instead of looked up, since findChildViewById searches only the root's descendants.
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

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the root goes in both as rootView and as
      // dialogWindow.
      return new ControllerDialogRadioGroupLayersBinding((FrameLayout) rootView, btnDismiss, btnOk,
          buttonsSection, clickableBackground, dialogContainer, dialogWindow, divider, radioGroup,
          scrollView, tvTitle);
    }
    // For example, a layout whose RadioGroup lacks the radio_group id stops at that check and
    // reports radio_group, skipping scrollView and tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
