/*
 * Binds the item_search_on_map layout, a ConstraintLayout root with a divider, a unit icon and a
 * unit name text, to typed fields. inflate builds the tree and delegates to bind, which looks up
 * the three children in order. It returns the holder only when all of them exist; otherwise it
 * throws naming the first absent ID.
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

public final class ItemSearchOnMapBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final IconImageView unitIconImageView;

  @NonNull
  public final TextView unitNameTextView;

  private ItemSearchOnMapBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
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
  public static ItemSearchOnMapBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root is detached and its layout attributes produce no parameters until
    // it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchOnMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_search_on_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchOnMapBinding bind(@NonNull View rootView) {
    // Updated before each lookup so the failing ID survives the break out of the labelled block.
    int id;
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

      // The root cast is deferred until all children are found, so a wrong root type surfaces only
      // for an otherwise complete layout.
      return new ItemSearchOnMapBinding((ConstraintLayout) rootView, divider, unitIconImageView,
          unitNameTextView);
    }
    // Converts the failing ID to its resource name, of the form package:id/divider, for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
