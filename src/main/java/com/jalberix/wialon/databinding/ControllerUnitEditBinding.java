/*
 * Binds the controller_unit_edit layout to final fields: a LinearLayout root with a Toolbar, an
 * ImageView, a TextInputEditText and a TextInputLayout. The inflate overloads inflate the tree and
 * defer to bind. bind finds the four children by id and throws NullPointerException naming the
 * first one missing, or ClassCastException if the root is not a LinearLayout.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jalberix.wialon.R;

public final class ControllerUnitEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView editUnit;

  @NonNull
  public final Toolbar toolbar;

  /**
   * unitName and unitNameLayout are bound separately, so text is read from the TextInputEditText
   * while hint or error state belongs to the TextInputLayout field.
   */
  @NonNull
  public final TextInputEditText unitName;

  @NonNull
  public final TextInputLayout unitNameLayout;

  /**
   * Private, so instances exist only after bind has checked every child for null.
   */
  private ControllerUnitEditBinding(@NonNull LinearLayout rootView, @NonNull ImageView editUnit,
      @NonNull Toolbar toolbar, @NonNull TextInputEditText unitName,
      @NonNull TextInputLayout unitNameLayout) {
    this.rootView = rootView;
    this.editUnit = editUnit;
    this.toolbar = toolbar;
    this.unitName = unitName;
    this.unitNameLayout = unitNameLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerUnitEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerUnitEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams, and attaching happens below, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.controller_unit_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root cast runs only in the final return, after all four lookups succeed.
   */
  @NonNull
  public static ControllerUnitEditBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id still set.
    int id;
    missingId: {
      // Lookups run in this order, so a layout missing both editUnit and unitName reports only
      // editUnit.
      id = R.id.editUnit;
      ImageView editUnit = ViewBindings.findChildViewById(rootView, id);
      if (editUnit == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.unitName;
      TextInputEditText unitName = ViewBindings.findChildViewById(rootView, id);
      if (unitName == null) {
        break missingId;
      }

      id = R.id.unitNameLayout;
      TextInputLayout unitNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (unitNameLayout == null) {
        break missingId;
      }

      return new ControllerUnitEditBinding((LinearLayout) rootView, editUnit, toolbar, unitName,
          unitNameLayout);
    }
    // The message carries the full resource name, for example ending in id/unitNameLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
