/*
 * Gives typed access to the views of the item_single_speeding_event_history layout: three plain
 * View children named as dividers, a Guideline, a FrameLayout, four text labels, and the root
 * ConstraintLayout. The root is held privately as rootView and also exposed as eventLayout.
 * Callers either inflate the layout or pass an existing root to bind, which looks up the nine
 * children one at a time and stops at the first missing id. The result is a set of final fields
 * that never change, so later code can set label texts or visibility without further lookups.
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

public final class ItemSingleSpeedingEventHistoryBinding implements ViewBinding {
  /**
   * Backing value for getRoot; the same instance is also published as eventLayout.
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
   * Not found by id: bind casts the root itself into this field, so it is the same object getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout eventLayout;

  /**
   * A Guideline only positions other children inside the ConstraintLayout and draws nothing, yet
   * it is still required, so removing it from the layout makes bind throw.
   */
  @NonNull
  public final Guideline guideline4;

  @NonNull
  public final TextView maxSpeedTextView;

  @NonNull
  public final TextView singleSpeedingStartTimeTextView;

  @NonNull
  public final TextView speedingEventIconTextView;

  @NonNull
  public final FrameLayout speedingFrameLayout;

  @NonNull
  public final TextView speedingValueTextView;

  /**
   * Private, so the only way to get an instance is bind, which passes in views it has already
   * checked for null.
   */
  private ItemSingleSpeedingEventHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull View aboveDivider, @NonNull View belowDivider, @NonNull View divider,
      @NonNull ConstraintLayout eventLayout, @NonNull Guideline guideline4,
      @NonNull TextView maxSpeedTextView, @NonNull TextView singleSpeedingStartTimeTextView,
      @NonNull TextView speedingEventIconTextView, @NonNull FrameLayout speedingFrameLayout,
      @NonNull TextView speedingValueTextView) {
    this.rootView = rootView;
    this.aboveDivider = aboveDivider;
    this.belowDivider = belowDivider;
    this.divider = divider;
    this.eventLayout = eventLayout;
    this.guideline4 = guideline4;
    this.maxSpeedTextView = maxSpeedTextView;
    this.singleSpeedingStartTimeTextView = singleSpeedingStartTimeTextView;
    this.speedingEventIconTextView = speedingEventIconTextView;
    this.speedingFrameLayout = speedingFrameLayout;
    this.speedingValueTextView = speedingValueTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no parent layout params until it is added somewhere.
   */
  @NonNull
  public static ItemSingleSpeedingEventHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSingleSpeedingEventHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so the inflater returns the item root; attachToParent is honored
    // by addView below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_single_speeding_event_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSingleSpeedingEventHistoryBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field-name order and id is rewritten before each one; if guideline4 and
    // maxSpeedTextView are both absent, the break happens at guideline4 and only that id is
    // reported.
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

      // The cast happens after the three divider lookups, so an absent divider is reported first,
      // and otherwise a root that is not a ConstraintLayout throws ClassCastException here.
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

      // Required like every other child, so the layout must declare this exact id or construction
      // stops here.
      id = R.id.singleSpeedingStartTimeTextView;
      TextView singleSpeedingStartTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (singleSpeedingStartTimeTextView == null) {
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

      id = R.id.speedingValueTextView;
      TextView speedingValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (speedingValueTextView == null) {
        break missingId;
      }

      // Every argument has passed its null check at this point, so the @NonNull fields hold for
      // the whole life of the binding.
      return new ItemSingleSpeedingEventHistoryBinding((ConstraintLayout) rootView, aboveDivider,
          belowDivider, divider, eventLayout, guideline4, maxSpeedTextView,
          singleSpeedingStartTimeTextView, speedingEventIconTextView, speedingFrameLayout,
          speedingValueTextView);
    }
    // Reached only through a break; getResourceName turns the stored id into a readable
    // package-qualified name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
