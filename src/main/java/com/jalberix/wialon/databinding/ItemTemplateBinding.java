/*
 * Binds the item_template layout: a ConstraintLayout root with a check image, a divider and a
 * template label. inflate reads the layout and passes the root to bind. bind looks up the three
 * children in the order check image, divider, label and throws naming the first one absent. The
 * finished holder keeps final references, so code can toggle the check image or change the label
 * text without searching again.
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

public final class ItemTemplateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as AppCompatImageView, so the view under this id in the layout must be that class or a
   * subclass for the assignment in bind to succeed.
   */
  @NonNull
  public final AppCompatImageView checkImageView;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView templateTextView;

  /**
   * Private, so bind is the only way to build one, and it passes only views it has already found.
   */
  private ItemTemplateBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView checkImageView, @NonNull View divider,
      @NonNull TextView templateTextView) {
    this.rootView = rootView;
    this.checkImageView = checkImageView;
    this.divider = divider;
    this.templateTextView = templateTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returning the item root rather than the parent depends on inflating with attach set to false
    // and adding the view by hand below.
    View root = inflater.inflate(R.layout.item_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTemplateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup so the throw below can report whichever child was missing
      // first.
      id = R.id.checkImageView;
      AppCompatImageView checkImageView = ViewBindings.findChildViewById(rootView, id);
      if (checkImageView == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.templateTextView;
      TextView templateTextView = ViewBindings.findChildViewById(rootView, id);
      if (templateTextView == null) {
        break missingId;
      }

      // The root is cast only after all three children exist; a root of any other type then throws
      // ClassCastException.
      return new ItemTemplateBinding((ConstraintLayout) rootView, checkImageView, divider,
          templateTextView);
    }
    // Reached only through a break; getResourceName yields a readable package-qualified name, for
    // example one ending in id/templateTextView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
