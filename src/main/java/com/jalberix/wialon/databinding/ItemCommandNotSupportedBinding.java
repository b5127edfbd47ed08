/*
 * Gives typed access to the item_command_not_supported row: a unit icon, a unit name label and a
 * divider in a ConstraintLayout root. inflate builds the row and forwards the root to bind. bind
 * resolves the three children in order, then either returns a filled instance or throws naming the
 * first child it could not find.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wialon.R;
import com.jalberix.wialon.presentation.support.views.IconImageView;

public final class ItemCommandNotSupportedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  /**
   * A custom view type. bind fails with ClassCastException if this ID is on a view of any other
   * type.
   */
  @NonNull
  public final IconImageView unitIconImageView;

  @NonNull
  public final TextView unitNameTextView;

  private ItemCommandNotSupportedBinding(@NonNull ConstraintLayout rootView,
      @NonNull View divider, @NonNull IconImageView unitIconImageView,
      @NonNull TextView unitNameTextView) {
    this.rootView = rootView;
    this.divider = divider;
    this.unitIconImageView = unitIconImageView;
    this.unitNameTextView = unitNameTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCommandNotSupportedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCommandNotSupportedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent only supplies layout params. Adding the row to parent happens below, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_command_not_supported, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCommandNotSupportedBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // With divider present but unitIconImageView absent, the break leaves id at unitIconImageView,
    // and unitNameTextView is never searched.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.unitIconImageView;
      IconImageView unitIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (unitIconImageView == null) {
        break missingId;
      }

      id = R.id.unitNameTextView;
      TextView unitNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (unitNameTextView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after every child was found.
      return new ItemCommandNotSupportedBinding((ConstraintLayout) rootView, divider,
          unitIconImageView, unitNameTextView);
    }
    // Resolves the missing ID into its readable resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
