/*
 * Holds typed references to every view of the trip event history row so callers can reach them
 * without repeated lookups. A caller gets an instance in one of two ways: inflate creates the
 * layout and passes it to bind, or bind is called directly on a row that already exists. bind
 * finds each child by its resource ID in a fixed order and stops at the first one that is absent,
 * so a binding that gets built never holds a null view. The fields are final and are set once in
 * the private constructor.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wialon.R;

public final class ItemTripEventHistoryBinding implements ViewBinding {
  /**
   * Root of the row, returned by getRoot; bind assigns the same object to eventLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View aboveDivider;

  @NonNull
  public final View belowDivider;

  @NonNull
  public final ImageView chevron;

  /**
   * Nested list inside the row; this binding only exposes it, so the caller must attach any
   * adapter or layout manager.
   */
  @NonNull
  public final RecyclerView childRecycler;

  @NonNull
  public final TextView distanceTextView;

  @NonNull
  public final TextView durationTextView;

  @NonNull
  public final ImageView eventIconImageView;

  /**
   * Not looked up by ID: bind casts the root into this field, so it refers to the same view that
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout eventLayout;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final FrameLayout frameChevron;

  @NonNull
  public final Guideline guideline4;

  @NonNull
  public final View horizontalDivider;

  @NonNull
  public final TextView speedTextView;

  @NonNull
  public final View speedingsBadge;

  @NonNull
  public final TextView startTimeTextView;

  private ItemTripEventHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull View aboveDivider, @NonNull View belowDivider, @NonNull ImageView chevron,
      @NonNull RecyclerView childRecycler, @NonNull TextView distanceTextView,
      @NonNull TextView durationTextView, @NonNull ImageView eventIconImageView,
      @NonNull ConstraintLayout eventLayout, @NonNull FrameLayout frame,
      @NonNull FrameLayout frameChevron, @NonNull Guideline guideline4,
      @NonNull View horizontalDivider, @NonNull TextView speedTextView,
      @NonNull View speedingsBadge, @NonNull TextView startTimeTextView) {
    this.rootView = rootView;
    this.aboveDivider = aboveDivider;
    this.belowDivider = belowDivider;
    this.chevron = chevron;
    this.childRecycler = childRecycler;
    this.distanceTextView = distanceTextView;
    this.durationTextView = durationTextView;
    this.eventIconImageView = eventIconImageView;
    this.eventLayout = eventLayout;
    this.frame = frame;
    this.frameChevron = frameChevron;
    this.guideline4 = guideline4;
    this.horizontalDivider = horizontalDivider;
    this.speedTextView = speedTextView;
    this.speedingsBadge = speedingsBadge;
    this.startTimeTextView = startTimeTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTripEventHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the row receives no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTripEventHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only supplies matching layout params; attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.item_trip_event_history, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws a NullPointerException; a
    // false flag with a null parent is allowed.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so the returned binding describes the view that is now a child
    // of parent.
    return bind(root);
  }

  @NonNull
  public static ItemTripEventHistoryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its ID in id before the lookup and breaks out of this block if the view is
    // absent, so the code after the block reports exactly the ID that failed. For example, if
    // above_divider and below_divider resolve but chevron does not, id holds R.id.chevron when the
    // exception is built.
    missingId: {
      id = R.id.above_divider;
      // findChildViewById returns null when no descendant has the ID; its result is assigned
      // without an explicit cast, so a view of the wrong class fails here with a
      // ClassCastException instead of being reported as missing.
      View aboveDivider = ViewBindings.findChildViewById(rootView, id);
      if (aboveDivider == null) {
        break missingId;
      }

      id = R.id.below_divider;
      View belowDivider = ViewBindings.findChildViewById(rootView, id);
      if (belowDivider == null) {
        break missingId;
      }

      id = R.id.chevron;
      ImageView chevron = ViewBindings.findChildViewById(rootView, id);
      if (chevron == null) {
        break missingId;
      }

      id = R.id.childRecycler;
      RecyclerView childRecycler = ViewBindings.findChildViewById(rootView, id);
      if (childRecycler == null) {
        break missingId;
      }

      id = R.id.distanceTextView;
      TextView distanceTextView = ViewBindings.findChildViewById(rootView, id);
      if (distanceTextView == null) {
        break missingId;
      }

      id = R.id.durationTextView;
      TextView durationTextView = ViewBindings.findChildViewById(rootView, id);
      if (durationTextView == null) {
        break missingId;
      }

      id = R.id.eventIconImageView;
      ImageView eventIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (eventIconImageView == null) {
        break missingId;
      }

      // The event layout is the row root itself, so it is cast rather than searched for; a root
      // that is not a ConstraintLayout throws ClassCastException here, before the remaining IDs
      // are checked.
      ConstraintLayout eventLayout = (ConstraintLayout) rootView;

      id = R.id.frame;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.frameChevron;
      FrameLayout frameChevron = ViewBindings.findChildViewById(rootView, id);
      if (frameChevron == null) {
        break missingId;
      }

      id = R.id.guideline4;
      Guideline guideline4 = ViewBindings.findChildViewById(rootView, id);
      if (guideline4 == null) {
        break missingId;
      }

      id = R.id.horizontal_divider;
      View horizontalDivider = ViewBindings.findChildViewById(rootView, id);
      if (horizontalDivider == null) {
        break missingId;
      }

      id = R.id.speedTextView;
      TextView speedTextView = ViewBindings.findChildViewById(rootView, id);
      if (speedTextView == null) {
        break missingId;
      }

      id = R.id.speedingsBadge;
      View speedingsBadge = ViewBindings.findChildViewById(rootView, id);
      if (speedingsBadge == null) {
        break missingId;
      }

      id = R.id.startTimeTextView;
      TextView startTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (startTimeTextView == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups have succeeded.
      return new ItemTripEventHistoryBinding((ConstraintLayout) rootView, aboveDivider,
          belowDivider, chevron, childRecycler, distanceTextView, durationTextView,
          eventIconImageView, eventLayout, frame, frameChevron, guideline4, horizontalDivider,
          speedTextView, speedingsBadge, startTimeTextView);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the message; the
    // NullPointerException reports a layout that lacks a required view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
