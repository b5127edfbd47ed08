/*
 * Gives typed access to an event history row: a ConstraintLayout root with two outer dividers and
 * a horizontal one, an icon inside a frame, a guideline, and texts for address, duration,
 * ignition, sensor name, start time and volume. Both inflate overloads end in bind. bind checks
 * each of the twelve children in turn and casts the root. It returns a binding only when every
 * child exists, otherwise it throws naming the first missing ID.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wialon.R;
import com.jalberix.wialon.presentation.support.views.AddressTextView;

public final class ItemEventHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View aboveDivider;

  /**
   * This field uses the custom AddressTextView class, so a plain TextView under this ID fails the
   * assignment in bind with ClassCastException, not the missing-view error.
   */
  @NonNull
  public final AddressTextView addressTextView;

  @NonNull
  public final View belowDivider;

  @NonNull
  public final TextView durationTextView;

  @NonNull
  public final ImageView eventIconImageView;

  /**
   * This field is the root view itself, cast in bind rather than looked up by ID.
   */
  @NonNull
  public final ConstraintLayout eventLayout;

  @NonNull
  public final FrameLayout frame;

  /**
   * The guideline is held like the visible children, so the layout must declare it or bind throws.
   */
  @NonNull
  public final Guideline guideline4;

  @NonNull
  public final View horizontalDivider;

  @NonNull
  public final TextView ignitionTextView;

  @NonNull
  public final TextView sensorNameTextView;

  @NonNull
  public final TextView startTimeTextView;

  @NonNull
  public final TextView volumeTextView;

  private ItemEventHistoryBinding(@NonNull ConstraintLayout rootView, @NonNull View aboveDivider,
      @NonNull AddressTextView addressTextView, @NonNull View belowDivider,
      @NonNull TextView durationTextView, @NonNull ImageView eventIconImageView,
      @NonNull ConstraintLayout eventLayout, @NonNull FrameLayout frame,
      @NonNull Guideline guideline4, @NonNull View horizontalDivider,
      @NonNull TextView ignitionTextView, @NonNull TextView sensorNameTextView,
      @NonNull TextView startTimeTextView, @NonNull TextView volumeTextView) {
    this.rootView = rootView;
    this.aboveDivider = aboveDivider;
    this.addressTextView = addressTextView;
    this.belowDivider = belowDivider;
    this.durationTextView = durationTextView;
    this.eventIconImageView = eventIconImageView;
    this.eventLayout = eventLayout;
    this.frame = frame;
    this.guideline4 = guideline4;
    this.horizontalDivider = horizontalDivider;
    this.ignitionTextView = ignitionTextView;
    this.sensorNameTextView = sensorNameTextView;
    this.startTimeTextView = startTimeTextView;
    this.volumeTextView = volumeTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEventHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEventHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A false attach flag uses the parent only for layout params. addView below attaches the row
    // when requested, and bind then runs on that same root.
    View root = inflater.inflate(R.layout.item_event_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEventHistoryBinding bind(@NonNull View rootView) {
    int id;
    // Children are checked in the order of their field names, so only the earliest absent one is
    // reported. For example, a layout lacking both frame and volumeTextView reports frame.
    missingId: {
      // Some IDs use underscores, such as above_divider, while the fields are camel case. Renaming
      // an ID in the layout changes which R.id constant must appear here.
      id = R.id.above_divider;
      View aboveDivider = ViewBindings.findChildViewById(rootView, id);
      if (aboveDivider == null) {
        break missingId;
      }

      id = R.id.addressTextView;
      AddressTextView addressTextView = ViewBindings.findChildViewById(rootView, id);
      if (addressTextView == null) {
        break missingId;
      }

      id = R.id.below_divider;
      View belowDivider = ViewBindings.findChildViewById(rootView, id);
      if (belowDivider == null) {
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

      // The root is cast after five lookups. A wrong root class with one of those five children
      // missing is reported as the missing view, not as a ClassCastException.
      ConstraintLayout eventLayout = (ConstraintLayout) rootView;

      id = R.id.frame;
      // If a child exists under this ID but is not a FrameLayout, assigning the result throws
      // ClassCastException instead of breaking out.
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.guideline4;
      Guideline guideline4 = ViewBindings.findChildViewById(rootView, id);
      if (guideline4 == null) {
        break missingId;
      }

      // The horizontal divider is held as a plain View, so only its presence is checked.
      id = R.id.horizontal_divider;
      View horizontalDivider = ViewBindings.findChildViewById(rootView, id);
      if (horizontalDivider == null) {
        break missingId;
      }

      id = R.id.ignitionTextView;
      TextView ignitionTextView = ViewBindings.findChildViewById(rootView, id);
      if (ignitionTextView == null) {
        break missingId;
      }

      id = R.id.sensorNameTextView;
      TextView sensorNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (sensorNameTextView == null) {
        break missingId;
      }

      id = R.id.startTimeTextView;
      TextView startTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (startTimeTextView == null) {
        break missingId;
      }

      id = R.id.volumeTextView;
      TextView volumeTextView = ViewBindings.findChildViewById(rootView, id);
      if (volumeTextView == null) {
        break missingId;
      }

      // The root is passed twice, as the binding root and as eventLayout.
      return new ItemEventHistoryBinding((ConstraintLayout) rootView, aboveDivider, addressTextView,
          belowDivider, durationTextView, eventIconImageView, eventLayout, frame, guideline4,
          horizontalDivider, ignitionTextView, sensorNameTextView, startTimeTextView,
          volumeTextView);
    }
    // For example, a row missing only startTimeTextView passes eleven checks, leaves id at
    // R.id.startTimeTextView, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
