/*
 * Maps the item_speeding_event_history layout onto typed fields: a root ConstraintLayout that is
 * also exposed as eventLayout, three plain View dividers, a Guideline, a FrameLayout and four text
 * labels including speedingStartTextView. Both inflate overloads inflate the layout and hand the
 * root to bind, so every construction path goes through the same checks. bind searches for the
 * nine children in a fixed order, keeping the current id so that a failure names the view it could
 * not find. When all are present, it casts the root and stores every reference once in final
 * fields.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wialon.R;

public final class ItemSpeedingEventHistoryBinding implements ViewBinding {
  /**
   * Backing value for getRoot; eventLayout points to this same instance.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View aboveDivider;

  @NonNull
  public final View belowDivider;

  @NonNull
  public final View divider;

  /**
   * Filled from the root itself rather than by an id lookup, so it always equals getRoot().
   */
  @NonNull
  public final ConstraintLayout eventLayout;

  /**
   * The Guideline only positions siblings inside the ConstraintLayout and renders nothing, but
   * bind still requires it to exist.
   */
  @NonNull
  public final Guideline guideline4;

  @NonNull
  public final TextView maxSpeedTextView;

  @NonNull
  public final TextView speedingEventIconTextView;

  @NonNull
  public final FrameLayout speedingFrameLayout;

  @NonNull
  public final TextView speedingStartTextView;

  @NonNull
  public final TextView speedingValueTextView;

  /**
   * Private constructor; bind is the only caller and supplies only views it has already found.
   */
  private ItemSpeedingEventHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull View aboveDivider, @NonNull View belowDivider, @NonNull View divider,
      @NonNull ConstraintLayout eventLayout, @NonNull Guideline guideline4,
      @NonNull TextView maxSpeedTextView, @NonNull TextView speedingEventIconTextView,
      @NonNull FrameLayout speedingFrameLayout, @NonNull TextView speedingStartTextView,
      @NonNull TextView speedingValueTextView) {
    this.rootView = rootView;
    this.aboveDivider = aboveDivider;
    this.belowDivider = belowDivider;
    this.divider = divider;
    this.eventLayout = eventLayout;
    this.guideline4 = guideline4;
    this.maxSpeedTextView = maxSpeedTextView;
    this.speedingEventIconTextView = speedingEventIconTextView;
    this.speedingFrameLayout = speedingFrameLayout;
    this.speedingStartTextView = speedingStartTextView;
    this.speedingValueTextView = speedingValueTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSpeedingEventHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, producing a detached root without parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSpeedingEventHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, which keeps the return value the item root; the addView call
    // below does the attaching and fails when attachToParent is true but parent is null.
    View root = inflater.inflate(R.layout.item_speeding_event_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSpeedingEventHistoryBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the throw with id still set to the
    // view it was seeking.
    missingId: {
      id = R.id.above_divider;
      View aboveDivider = ViewBindings.findChildViewById(rootView, id);
      if (aboveDivider == null) {
        break missingId;
      }

      id = R.id.below_divider;
      View belowDivider = ViewBindings.findChildViewById(rootView, id);
      if (belowDivider == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The cast runs after the divider lookups, so for a wrong root type any missing divider is
      // reported first and otherwise ClassCastException is thrown here.
      ConstraintLayout eventLayout = (ConstraintLayout) rootView;

      id = R.id.guideline4;
      Guideline guideline4 = ViewBindings.findChildViewById(rootView, id);
      if (guideline4 == null) {
        break missingId;
      }

      id = R.id.maxSpeedTextView;
      TextView maxSpeedTextView = ViewBindings.findChildViewById(rootView, id);
      if (maxSpeedTextView == null) {
        break missingId;
      }

      id = R.id.speedingEventIconTextView;
      TextView speedingEventIconTextView = ViewBindings.findChildViewById(rootView, id);
      if (speedingEventIconTextView == null) {
        break missingId;
      }

      id = R.id.speedingFrameLayout;
      FrameLayout speedingFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (speedingFrameLayout == null) {
        break missingId;
      }

      // This lookup sits between speedingFrameLayout and speedingValueTextView in the search
      // order, which decides which id is named when several are missing.
      id = R.id.speedingStartTextView;
      TextView speedingStartTextView = ViewBindings.findChildViewById(rootView, id);
      if (speedingStartTextView == null) {
        break missingId;
      }

      id = R.id.speedingValueTextView;
      TextView speedingValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (speedingValueTextView == null) {
        break missingId;
      }

      // All nine lookups succeeded, so every field the constructor sets is non-null.
      return new ItemSpeedingEventHistoryBinding((ConstraintLayout) rootView, aboveDivider,
          belowDivider, divider, eventLayout, guideline4, maxSpeedTextView,
          speedingEventIconTextView, speedingFrameLayout, speedingStartTextView,
          speedingValueTextView);
    }
    // getResourceName turns the stored numeric id into a readable package-qualified name, such as
    // one ending in id/maxSpeedTextView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
