/*
 * Holds typed references to the views of the item_fuel_consumption_event_history layout, whose
 * root is a ConstraintLayout. inflate builds the view tree and hands it to bind, which finds seven
 * children by id and reuses the root as eventLayout. bind then either returns a new binding or
 * throws a NullPointerException naming the first missing id.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wialon.R;

public final class ItemFuelConsumptionEventHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View aboveDivider;

  @NonNull
  public final View belowDivider;

  @NonNull
  public final TextView consumptionPerDistanceTextView;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView eventIconImageView;

  /**
   * Refers to the root itself, not to a child; it and getRoot() return the same view.
   */
  @NonNull
  public final ConstraintLayout eventLayout;

  @NonNull
  public final TextView fuelConsumptionValueTextView;

  @NonNull
  public final Guideline guideline4;

  /**
   * Private; bind calls it only once all seven lookups have returned non-null views.
   */
  private ItemFuelConsumptionEventHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull View aboveDivider, @NonNull View belowDivider,
      @NonNull TextView consumptionPerDistanceTextView, @NonNull View divider,
      @NonNull ImageView eventIconImageView, @NonNull ConstraintLayout eventLayout,
      @NonNull TextView fuelConsumptionValueTextView, @NonNull Guideline guideline4) {
    this.rootView = rootView;
    this.aboveDivider = aboveDivider;
    this.belowDivider = belowDivider;
    this.consumptionPerDistanceTextView = consumptionPerDistanceTextView;
    this.divider = divider;
    this.eventIconImageView = eventIconImageView;
    this.eventLayout = eventLayout;
    this.fuelConsumptionValueTextView = fuelConsumptionValueTextView;
    this.guideline4 = guideline4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFuelConsumptionEventHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFuelConsumptionEventHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so parent only supplies LayoutParams and the returned view is the
    // item root; the addView call below attaches it when requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_fuel_consumption_event_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFuelConsumptionEventHistoryBinding bind(@NonNull View rootView) {
    // Required children are looked up in order; the first missing one is reported.
    int id;
    missingId: {
      // The divider ids use underscores (above_divider, below_divider) unlike the camel-case field
      // names, so a rename of these ids in the layout must be matched in these R.id references.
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

      id = R.id.consumptionPerDistanceTextView;
      TextView consumptionPerDistanceTextView = ViewBindings.findChildViewById(rootView, id);
      if (consumptionPerDistanceTextView == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.eventIconImageView;
      ImageView eventIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (eventIconImageView == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so id still holds R.id.eventIconImageView, and a
      // root that is not a ConstraintLayout throws ClassCastException at this line.
      ConstraintLayout eventLayout = (ConstraintLayout) rootView;

      id = R.id.fuelConsumptionValueTextView;
      TextView fuelConsumptionValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (fuelConsumptionValueTextView == null) {
        break missingId;
      }

      id = R.id.guideline4;
      // Required like any view: removing this guideline from the layout makes bind throw even
      // though it draws nothing.
      Guideline guideline4 = ViewBindings.findChildViewById(rootView, id);
      if (guideline4 == null) {
        break missingId;
      }

      return new ItemFuelConsumptionEventHistoryBinding((ConstraintLayout) rootView, aboveDivider,
          belowDivider, consumptionPerDistanceTextView, divider, eventIconImageView, eventLayout,
          fuelConsumptionValueTextView, guideline4);
    }
    // For example, if every view but guideline4 is found, id is R.id.guideline4 and the message
    // ends in id/guideline4.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
