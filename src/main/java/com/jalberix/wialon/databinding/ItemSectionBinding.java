/*
 * Wraps the item_section layout so callers reach its arrow image, date label and divider through
 * typed fields instead of repeated id lookups. Either inflate overload reads the layout and passes
 * its root to bind, which finds each child once and builds an unchangeable holder. bind can also
 * be called directly on a view that already holds this layout. The root must be a
 * ConstraintLayout, and every child is required: a missing one stops bind with an exception naming
 * its id.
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

/**
 * Binding class for simplifying views binding
 * Holds views and just return views by necessity
 */
public final class ItemSectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrowImageView;

  @NonNull
  public final TextView dateTextView;

  @NonNull
  public final View divider;

  /**
   * Same object as the one getRoot returns, because bind takes it from the root view rather than
   * from a child lookup.
   */
  @NonNull
  public final ConstraintLayout layout;

  private ItemSectionBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView arrowImageView,
      @NonNull TextView dateTextView, @NonNull View divider,
      @NonNull ConstraintLayout layout) {
    this.rootView = rootView;
    this.arrowImageView = arrowImageView;
    this.dateTextView = dateTextView;
    this.divider = divider;
    this.layout = layout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when a parent is given, so the parent still supplies
    // layout params but the call returns the item root rather than the parent; attaching is done
    // by hand below.
    View root = inflater.inflate(R.layout.item_section, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSectionBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break out of this block leaves id holding
    // the first view not found, in the order arrow, date, divider.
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

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The root view itself serves as the layout
      ConstraintLayout layout = (ConstraintLayout) rootView;

      return new ItemSectionBinding((ConstraintLayout) rootView, arrowImageView, dateTextView,
          divider, layout);
    }
    // Turns the numeric id into its resource name, such as a package-qualified id/dateTextView, so
    // the exception text says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
