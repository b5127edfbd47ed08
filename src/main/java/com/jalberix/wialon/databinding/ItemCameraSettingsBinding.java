/*
 * Gives typed access to the ten views of the item_camera_settings layout: a title, a camera name
 * field, an auto-save row with a check box and label, a background and three dividers, all inside
 * a ConstraintLayout root. inflate creates the layout and hands its root to bind. bind resolves
 * every child in alphabetical field order and only then calls the constructor, so an instance
 * always has all ten references.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wialon.R;
import com.jalberix.wialon.presentation.support.views.BackPressedEditText;

public final class ItemCameraSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout autoSaveLayer;

  @NonNull
  public final AppCompatCheckBox autoSaveSwitch;

  @NonNull
  public final TextView autoSaveTextView;

  @NonNull
  public final FrameLayout background;

  @NonNull
  public final View bottomDivider;

  /**
   * A custom view type. bind needs the view with this ID to be a BackPressedEditText, or the
   * assignment throws ClassCastException.
   */
  @NonNull
  public final BackPressedEditText cameraName;

  @NonNull
  public final FrameLayout cameraNameLayer;

  @NonNull
  public final View middleDivider;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final View topDivider;

  /**
   * Private, and bind is the only caller, so each argument has already passed a null check.
   */
  private ItemCameraSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout autoSaveLayer, @NonNull AppCompatCheckBox autoSaveSwitch,
      @NonNull TextView autoSaveTextView, @NonNull FrameLayout background,
      @NonNull View bottomDivider, @NonNull BackPressedEditText cameraName,
      @NonNull FrameLayout cameraNameLayer, @NonNull View middleDivider,
      @NonNull TextView titleTextView, @NonNull View topDivider) {
    this.rootView = rootView;
    this.autoSaveLayer = autoSaveLayer;
    this.autoSaveSwitch = autoSaveSwitch;
    this.autoSaveTextView = autoSaveTextView;
    this.background = background;
    this.bottomDivider = bottomDivider;
    this.cameraName = cameraName;
    this.cameraNameLayer = cameraNameLayer;
    this.middleDivider = middleDivider;
    this.titleTextView = titleTextView;
    this.topDivider = topDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCameraSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCameraSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so LayoutInflater can still apply params from parent.
    // attachToParent true then adds it by hand and needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_camera_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCameraSettingsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Ten lookups share one id variable, and each assigns it first, so after a break it names the
    // first absent view. If cameraNameLayer and topDivider were both missing, the exception would
    // report cameraNameLayer, and topDivider would never be searched.
    missingId: {
      id = R.id.autoSaveLayer;
      FrameLayout autoSaveLayer = ViewBindings.findChildViewById(rootView, id);
      if (autoSaveLayer == null) {
        break missingId;
      }

      id = R.id.autoSaveSwitch;
      // A view under this ID whose type is not an AppCompatCheckBox fails the cast at assignment
      // instead of yielding null.
      AppCompatCheckBox autoSaveSwitch = ViewBindings.findChildViewById(rootView, id);
      if (autoSaveSwitch == null) {
        break missingId;
      }

      id = R.id.autoSaveTextView;
      TextView autoSaveTextView = ViewBindings.findChildViewById(rootView, id);
      if (autoSaveTextView == null) {
        break missingId;
      }

      id = R.id.background;
      FrameLayout background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.bottomDivider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.cameraName;
      BackPressedEditText cameraName = ViewBindings.findChildViewById(rootView, id);
      if (cameraName == null) {
        break missingId;
      }

      id = R.id.cameraNameLayer;
      FrameLayout cameraNameLayer = ViewBindings.findChildViewById(rootView, id);
      if (cameraNameLayer == null) {
        break missingId;
      }

      id = R.id.middleDivider;
      View middleDivider = ViewBindings.findChildViewById(rootView, id);
      if (middleDivider == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.topDivider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      // The root is cast only here, after every child is found, so a missing child is reported
      // ahead of a wrong root type.
      return new ItemCameraSettingsBinding((ConstraintLayout) rootView, autoSaveLayer,
          autoSaveSwitch, autoSaveTextView, background, bottomDivider, cameraName, cameraNameLayer,
          middleDivider, titleTextView, topDivider);
    }
    // Converts id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
