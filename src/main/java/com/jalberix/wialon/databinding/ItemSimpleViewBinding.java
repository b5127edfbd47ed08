/*
 * Binds the item_simple_view layout: a ConstraintLayout root holding a divider, a unit icon of
 * type IconImageView and a unit name label. inflate reads the layout and passes its root to bind,
 * which looks up the three children and fails on the first one it cannot find. Unlike the other
 * item bindings here, this one exposes the root only through getRoot and has no separate layout
 * field.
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

public final class ItemSimpleViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  /**
   * Declared as IconImageView, so the view under this id in the layout must be of that class or
   * bind fails when it assigns the found view.
   */
  @NonNull
  public final IconImageView unitIconImageView;

  @NonNull
  public final TextView unitNameTextView;

  private ItemSimpleViewBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull IconImageView unitIconImageView, @NonNull TextView unitNameTextView) {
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
  public static ItemSimpleViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSimpleViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent but not attaching lets the layout params come from the parent while the
    // returned view stays the item root.
    View root = inflater.inflate(R.layout.item_simple_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSimpleViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go divider, unit icon, unit name; id always holds the one being searched, so the
    // throw below names the first missing view.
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

      // The root cast comes last, after all three children were found, so a wrong root type shows
      // up as ClassCastException only for an otherwise complete layout.
      return new ItemSimpleViewBinding((ConstraintLayout) rootView, divider, unitIconImageView,
          unitNameTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
