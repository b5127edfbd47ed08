/*
 * Gives typed access to the item_command row: a command label, an arrow, a not-supported icon and
 * label, and a divider in a ConstraintLayout root. inflate creates the row and gives its root to
 * bind. bind finds all five children before calling the private constructor, so any instance holds
 * non-null references to each.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wialon.R;

public final class ItemCommandBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as AppCompatImageView, as is notSupportedImageView. bind rejects a view of another
   * type under either ID with ClassCastException.
   */
  @NonNull
  public final AppCompatImageView arrowImageView;

  @NonNull
  public final TextView commandTextView;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView notSupportedForTextView;

  @NonNull
  public final AppCompatImageView notSupportedImageView;

  private ItemCommandBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView arrowImageView, @NonNull TextView commandTextView,
      @NonNull View divider, @NonNull TextView notSupportedForTextView,
      @NonNull AppCompatImageView notSupportedImageView) {
    this.rootView = rootView;
    this.arrowImageView = arrowImageView;
    this.commandTextView = commandTextView;
    this.divider = divider;
    this.notSupportedForTextView = notSupportedForTextView;
    this.notSupportedImageView = notSupportedImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCommandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCommandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params without the inflater attaching the row. When attachToParent
    // is true the row is added below, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_command, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCommandBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup sets id before searching, and the first null ends the block. If only
    // notSupportedImageView is missing, the four earlier lookups succeed and the message names
    // notSupportedImageView.
    missingId: {
      id = R.id.arrowImageView;
      AppCompatImageView arrowImageView = ViewBindings.findChildViewById(rootView, id);
      if (arrowImageView == null) {
        break missingId;
      }

      id = R.id.commandTextView;
      TextView commandTextView = ViewBindings.findChildViewById(rootView, id);
      if (commandTextView == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.notSupportedForTextView;
      TextView notSupportedForTextView = ViewBindings.findChildViewById(rootView, id);
      if (notSupportedForTextView == null) {
        break missingId;
      }

      id = R.id.notSupportedImageView;
      AppCompatImageView notSupportedImageView = ViewBindings.findChildViewById(rootView, id);
      if (notSupportedImageView == null) {
        break missingId;
      }

      // The root cast comes last, after all five children are confirmed.
      return new ItemCommandBinding((ConstraintLayout) rootView, arrowImageView, commandTextView,
          divider, notSupportedForTextView, notSupportedImageView);
    }
    // Turns the stored ID into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
