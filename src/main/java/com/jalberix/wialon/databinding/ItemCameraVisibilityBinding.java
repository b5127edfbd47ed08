/*
 * Gives typed access to the item_camera_visibility row: a check box, a unit name label and a
 * divider inside a CheckableConstraintLayout root. inflate creates the row and passes it to bind.
 * bind looks up the three children and takes the root itself as checkableLayout, so that field and
 * getRoot return the same object.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wialon.R;
import com.jalberix.wialon.presentation.support.views.CheckableConstraintLayout;

public final class ItemCameraVisibilityBinding implements ViewBinding {
  @NonNull
  private final CheckableConstraintLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final CheckableConstraintLayout checkableLayout;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView unitNameTextView;

  private ItemCameraVisibilityBinding(@NonNull CheckableConstraintLayout rootView,
      @NonNull CheckBox checkBox, @NonNull CheckableConstraintLayout checkableLayout,
      @NonNull View divider, @NonNull TextView unitNameTextView) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.checkableLayout = checkableLayout;
    this.divider = divider;
    this.unitNameTextView = unitNameTextView;
  }

  @Override
  @NonNull
  public CheckableConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCameraVisibilityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCameraVisibilityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params. The row is added afterwards, and only if
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_camera_visibility, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCameraVisibilityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      // The checkable layout is the root, so it is cast rather than searched for, since
      // findChildViewById looks only at descendants. The cast runs between two lookups: a root of
      // another type throws ClassCastException here even if divider or unitNameTextView is
      // missing.
      CheckableConstraintLayout checkableLayout = (CheckableConstraintLayout) rootView;

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.unitNameTextView;
      TextView unitNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (unitNameTextView == null) {
        break missingId;
      }

      return new ItemCameraVisibilityBinding((CheckableConstraintLayout) rootView, checkBox,
          checkableLayout, divider, unitNameTextView);
    }
    // Reached only by a break, with id still holding the ID of the missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
