/*
 * Holds typed references to every view in the item_events_total_header layout, so callers can fill
 * the header's text and images without repeated id lookups. Either inflate overload builds the
 * view tree from that layout and passes its root to bind. bind finds 21 child views by id and
 * stops with an exception at the first one absent; otherwise it wraps the root and those views in
 * a new instance. All fields are final and set once in the private constructor, so a binding stays
 * tied to the single view tree it was built from.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wialon.R;

public final class ItemEventsTotalHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View aboveDivider;

  @NonNull
  public final TextView absoluteFuelConsumptionView;

  @NonNull
  public final TextView averageFuelConsumptionView;

  @NonNull
  public final View belowDivider;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final View divider;

  /**
   * The three guidelines draw nothing but are still required lookups, so removing any of them from
   * the layout makes bind throw.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final Guideline guideline4;

  /**
   * Found by id inside the root rather than being the root itself, so it is a separate container
   * from rootView.
   */
  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final TextView noData;

  @NonNull
  public final ImageView noDataIconImageView;

  /**
   * Held as a ConstraintLayout, so the view carrying this id in the layout must be a
   * ConstraintLayout or a subclass.
   */
  @NonNull
  public final ConstraintLayout noDataTextView;

  @NonNull
  public final ImageView parkingTimeImageView;

  @NonNull
  public final TextView parkingTimeTextView;

  @NonNull
  public final ImageView totalDistImageView;

  @NonNull
  public final TextView totalDistTextView;

  @NonNull
  public final FrameLayout totalFrameLayout;

  @NonNull
  public final RelativeLayout totalFuelConsumptionView;

  @NonNull
  public final ImageView tripImageView;

  @NonNull
  public final TextView tripTimeTextView;

  /**
   * Private, so every instance comes from bind after all 21 views have been found; it only stores
   * the references and does no checks of its own.
   */
  private ItemEventsTotalHeaderBinding(@NonNull LinearLayout rootView, @NonNull View aboveDivider,
      @NonNull TextView absoluteFuelConsumptionView, @NonNull TextView averageFuelConsumptionView,
      @NonNull View belowDivider, @NonNull TextView dateText, @NonNull View divider,
      @NonNull Guideline guideline, @NonNull Guideline guideline2, @NonNull Guideline guideline4,
      @NonNull ConstraintLayout header, @NonNull TextView noData,
      @NonNull ImageView noDataIconImageView, @NonNull ConstraintLayout noDataTextView,
      @NonNull ImageView parkingTimeImageView, @NonNull TextView parkingTimeTextView,
      @NonNull ImageView totalDistImageView, @NonNull TextView totalDistTextView,
      @NonNull FrameLayout totalFrameLayout, @NonNull RelativeLayout totalFuelConsumptionView,
      @NonNull ImageView tripImageView, @NonNull TextView tripTimeTextView) {
    this.rootView = rootView;
    this.aboveDivider = aboveDivider;
    this.absoluteFuelConsumptionView = absoluteFuelConsumptionView;
    this.averageFuelConsumptionView = averageFuelConsumptionView;
    this.belowDivider = belowDivider;
    this.dateText = dateText;
    this.divider = divider;
    this.guideline = guideline;
    this.guideline2 = guideline2;
    this.guideline4 = guideline4;
    this.header = header;
    this.noData = noData;
    this.noDataIconImageView = noDataIconImageView;
    this.noDataTextView = noDataTextView;
    this.parkingTimeImageView = parkingTimeImageView;
    this.parkingTimeTextView = parkingTimeTextView;
    this.totalDistImageView = totalDistImageView;
    this.totalDistTextView = totalDistTextView;
    this.totalFrameLayout = totalFrameLayout;
    this.totalFuelConsumptionView = totalFuelConsumptionView;
    this.tripImageView = tripImageView;
    this.tripTimeTextView = tripTimeTextView;
  }

  /**
   * Narrows ViewBinding's View return type to LinearLayout and returns the same root that bind was
   * given.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater cannot turn the root element's layout_ attributes into
   * LayoutParams, so the returned root has none until a container adds it.
   */
  @NonNull
  public static ItemEventsTotalHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, since attaching calls parent.addView on
   * it.
   */
  @NonNull
  public static ItemEventsTotalHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent supply LayoutParams for the root
    // while returning the item root itself, so bind always receives the layout's own LinearLayout,
    // never the parent.
    View root = inflater.inflate(R.layout.item_events_total_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Every inflate path ends in bind, so a layout missing a required id fails at inflation rather
    // than when a field is first used.
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds the required ids, such as an already inflated item view,
   * and builds a new binding on each call.
   */
  @NonNull
  public static ItemEventsTotalHeaderBinding bind(@NonNull View rootView) {
    // Required children are looked up in order; the first missing one is reported.
    int id;
    // id always holds the last id tried, and a break leaves the labelled block with id pointing at
    // the absent child. Example: if aboveDivider is found but absoluteFuelConsumptionView is not,
    // the second check breaks with id == R.id.absoluteFuelConsumptionView.
    missingId: {
      id = R.id.aboveDivider;
      View aboveDivider = ViewBindings.findChildViewById(rootView, id);
      if (aboveDivider == null) {
        break missingId;
      }

      id = R.id.absoluteFuelConsumptionView;
      // The result is cast to TextView on assignment, so a view of another class under this id
      // throws ClassCastException rather than the missing-view message.
      TextView absoluteFuelConsumptionView = ViewBindings.findChildViewById(rootView, id);
      if (absoluteFuelConsumptionView == null) {
        break missingId;
      }

      id = R.id.averageFuelConsumptionView;
      TextView averageFuelConsumptionView = ViewBindings.findChildViewById(rootView, id);
      if (averageFuelConsumptionView == null) {
        break missingId;
      }

      id = R.id.belowDivider;
      View belowDivider = ViewBindings.findChildViewById(rootView, id);
      if (belowDivider == null) {
        break missingId;
      }

      id = R.id.dateText;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.guideline4;
      Guideline guideline4 = ViewBindings.findChildViewById(rootView, id);
      if (guideline4 == null) {
        break missingId;
      }

      id = R.id.header;
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.noData;
      TextView noData = ViewBindings.findChildViewById(rootView, id);
      if (noData == null) {
        break missingId;
      }

      id = R.id.noDataIconImageView;
      ImageView noDataIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (noDataIconImageView == null) {
        break missingId;
      }

      id = R.id.noDataTextView;
      ConstraintLayout noDataTextView = ViewBindings.findChildViewById(rootView, id);
      if (noDataTextView == null) {
        break missingId;
      }

      id = R.id.parkingTimeImageView;
      ImageView parkingTimeImageView = ViewBindings.findChildViewById(rootView, id);
      if (parkingTimeImageView == null) {
        break missingId;
      }

      id = R.id.parkingTimeTextView;
      TextView parkingTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (parkingTimeTextView == null) {
        break missingId;
      }

      id = R.id.totalDistImageView;
      ImageView totalDistImageView = ViewBindings.findChildViewById(rootView, id);
      if (totalDistImageView == null) {
        break missingId;
      }

      id = R.id.totalDistTextView;
      TextView totalDistTextView = ViewBindings.findChildViewById(rootView, id);
      if (totalDistTextView == null) {
        break missingId;
      }

      id = R.id.totalFrameLayout;
      FrameLayout totalFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (totalFrameLayout == null) {
        break missingId;
      }

      id = R.id.totalFuelConsumptionView;
      RelativeLayout totalFuelConsumptionView = ViewBindings.findChildViewById(rootView, id);
      if (totalFuelConsumptionView == null) {
        break missingId;
      }

      id = R.id.tripImageView;
      ImageView tripImageView = ViewBindings.findChildViewById(rootView, id);
      if (tripImageView == null) {
        break missingId;
      }

      id = R.id.tripTimeTextView;
      TextView tripTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (tripTimeTextView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all lookups succeed, so a root of another type
      // fails with ClassCastException, not a missing-id error.
      return new ItemEventsTotalHeaderBinding((LinearLayout) rootView, aboveDivider,
          absoluteFuelConsumptionView, averageFuelConsumptionView, belowDivider, dateText, divider,
          guideline, guideline2, guideline4, header, noData, noDataIconImageView, noDataTextView,
          parkingTimeImageView, parkingTimeTextView, totalDistImageView, totalDistTextView,
          totalFrameLayout, totalFuelConsumptionView, tripImageView, tripTimeTextView);
    }
    // Reached only through a break; getResourceName expands the numeric id into its full
    // package:type/entry name, so when only the final lookup fails the message ends in
    // id/tripTimeTextView.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException signals that a required view was null; callers of either inflate
    // overload see it too, because both delegate here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
