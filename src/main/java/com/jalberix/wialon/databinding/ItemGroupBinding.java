/*
 * Wraps one inflated group row and exposes its five child views as final fields. inflate builds
 * the row and can attach it to parent, then passes the root to bind. bind resolves the children in
 * the order arrow, date, more, icon, amount, and stops at the first one that is absent. The layout
 * differs from the geofence-group row only by lacking invisibleImageView and by typing moreButton
 * as a plain ImageView.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.jalberix.wialon.R;
import com.jalberix.wialon.presentation.support.views.IconImageView;

/**
 * View binding for the item_group layout; every field is resolved once in bind and never null
 * afterwards.
 */
public final class ItemGroupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrowImageView;

  @NonNull
  public final TextView dateTextView;

  /**
   * This is an ImageView, not an ImageButton, so any code that expects the geofence-group row's
   * ImageButton cannot take this field unchanged.
   */
  @NonNull
  public final ImageView moreButton;

  @NonNull
  public final IconImageView unitIconImageView;

  @NonNull
  public final TextView unitsAmountTextView;

  private ItemGroupBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView arrowImageView, @NonNull TextView dateTextView, @NonNull ImageView moreButton, @NonNull IconImageView unitIconImageView, @NonNull TextView unitsAmountTextView) {
    this.rootView = rootView;
    this.arrowImageView = arrowImageView;
    this.dateTextView = dateTextView;
    this.moreButton = moreButton;
    this.unitIconImageView = unitIconImageView;
    this.unitsAmountTextView = unitsAmountTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the row's ConstraintLayout for bind, not
    // parent, while still applying parent's LayoutParams.
    View root = inflater.inflate(R.layout.item_group, parent, false);
    if (attachToParent) {
      // Here parent must be non-null, because addView is called on it whenever attachToParent is
      // true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGroupBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id still set.
    int id;
    missingId: {
      id = R.id.arrowImageView;
      ImageView arrowImageView = ViewBindings.findChildViewById(rootView, id);
      if (arrowImageView == null) {
        break missingId;
      }

      id = R.id.dateTextView;
      TextView dateTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateTextView == null) {
        break missingId;
      }

      id = R.id.moreButton;
      ImageView moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.unitIconImageView;
      IconImageView unitIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (unitIconImageView == null) {
        break missingId;
      }

      id = R.id.unitsAmountTextView;
      TextView unitsAmountTextView = ViewBindings.findChildViewById(rootView, id);
      if (unitsAmountTextView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException on this line.
      return new ItemGroupBinding((ConstraintLayout) rootView, arrowImageView, dateTextView, moreButton, unitIconImageView, unitsAmountTextView);
    }
    // The id left over from the failed lookup is turned into its resource name, such as one ending
    // in ":id/dateTextView", so the error shows which child the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
