/*
 * Binds the dashboard unit row: a ConstraintLayout root with a divider, a more button, a title and
 * a unit icon. Both inflate overloads end in bind, which finds the four children in order and
 * casts the root. bind returns a binding only when every child exists, and otherwise throws a
 * NullPointerException naming the first ID it missed.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wialon.R;
import com.jalberix.wialon.presentation.support.views.IconImageView;

public final class ItemDashboardUnitBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  /**
   * This field is the root view itself, so it and getRoot return the same object.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final ImageButton moreButton;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final IconImageView unitIconImageView;

  private ItemDashboardUnitBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull ConstraintLayout layout, @NonNull ImageButton moreButton,
      @NonNull TextView titleTextView, @NonNull IconImageView unitIconImageView) {
    this.rootView = rootView;
    this.divider = divider;
    this.layout = layout;
    this.moreButton = moreButton;
    this.titleTextView = titleTextView;
    this.unitIconImageView = unitIconImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDashboardUnitBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDashboardUnitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only for layout params. Attaching is a separate step so bind works
    // the same for attached and detached roots.
    View root = inflater.inflate(R.layout.item_dashboard_unit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDashboardUnitBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves the ID of the missing child for the exception
    // after the block.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The root is cast after the divider lookup. A missing divider is reported as a missing view
      // even when the root is not a ConstraintLayout.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.moreButton;
      ImageButton moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.unitIconImageView;
      IconImageView unitIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (unitIconImageView == null) {
        break missingId;
      }

      // The root is passed both as the binding root and as layout.
      return new ItemDashboardUnitBinding((ConstraintLayout) rootView, divider, layout, moreButton,
          titleTextView, unitIconImageView);
    }
    // For example, a row without unitIconImageView gets past the first three lookups and throws
    // with that ID's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
