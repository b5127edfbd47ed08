/*
 * Holds typed references to the views in the item_events_total_ignitions_header layout, whose root
 * is a ConstraintLayout. Either inflate overload inflates that layout and passes the root to bind.
 * bind looks up 13 children by id and reuses the root itself as header, throwing a
 * NullPointerException that names the first id it cannot find. The resulting fields are final, so
 * a binding always points at the tree it was built from.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wialon.R;

public final class ItemEventsTotalIgnitionsHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * firstIgnition, secondIgnition and thirdIgnition are all required lookups, so the layout must
   * contain all three containers for bind to succeed.
   */
  @NonNull
  public final ConstraintLayout firstIgnition;

  /**
   * Always the same object as rootView: bind assigns the cast root here instead of searching for
   * an id.
   */
  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final ImageView ignition2ImageView;

  @NonNull
  public final ImageView ignition3ImageView;

  @NonNull
  public final ImageView ignitionImageView;

  @NonNull
  public final ConstraintLayout secondIgnition;

  @NonNull
  public final TextView sensorName2TextView;

  @NonNull
  public final TextView sensorName3TextView;

  @NonNull
  public final TextView sensorNameTextView;

  @NonNull
  public final ConstraintLayout thirdIgnition;

  @NonNull
  public final FrameLayout totalFrameLayout;

  @NonNull
  public final TextView tripTime2TextView;

  @NonNull
  public final TextView tripTime3TextView;

  @NonNull
  public final TextView tripTimeTextView;

  /**
   * Private; only bind calls it, after every lookup has returned a non-null view, and it just
   * stores the references.
   */
  private ItemEventsTotalIgnitionsHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout firstIgnition, @NonNull ConstraintLayout header,
      @NonNull ImageView ignition2ImageView, @NonNull ImageView ignition3ImageView,
      @NonNull ImageView ignitionImageView, @NonNull ConstraintLayout secondIgnition,
      @NonNull TextView sensorName2TextView, @NonNull TextView sensorName3TextView,
      @NonNull TextView sensorNameTextView, @NonNull ConstraintLayout thirdIgnition,
      @NonNull FrameLayout totalFrameLayout, @NonNull TextView tripTime2TextView,
      @NonNull TextView tripTime3TextView, @NonNull TextView tripTimeTextView) {
    this.rootView = rootView;
    this.firstIgnition = firstIgnition;
    this.header = header;
    this.ignition2ImageView = ignition2ImageView;
    this.ignition3ImageView = ignition3ImageView;
    this.ignitionImageView = ignitionImageView;
    this.secondIgnition = secondIgnition;
    this.sensorName2TextView = sensorName2TextView;
    this.sensorName3TextView = sensorName3TextView;
    this.sensorNameTextView = sensorNameTextView;
    this.thirdIgnition = thirdIgnition;
    this.totalFrameLayout = totalFrameLayout;
    this.tripTime2TextView = tripTime2TextView;
    this.tripTime3TextView = tripTime3TextView;
    this.tripTimeTextView = tripTimeTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's layout_ attributes yield no LayoutParams until a
   * container adds the view.
   */
  @NonNull
  public static ItemEventsTotalIgnitionsHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because parent.addView is called on it.
   */
  @NonNull
  public static ItemEventsTotalIgnitionsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even with a parent, so the inflater uses parent only for LayoutParams
    // and returns the item root, which is added explicitly below when asked.
    View root = inflater.inflate(R.layout.item_events_total_ignitions_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEventsTotalIgnitionsHeaderBinding bind(@NonNull View rootView) {
    // Required children are looked up in order; the first missing one is reported.
    int id;
    // Every break leaves the block with id set to the id just tried, and the code after the block
    // reports that id.
    missingId: {
      id = R.id.firstIgnition;
      ConstraintLayout firstIgnition = ViewBindings.findChildViewById(rootView, id);
      if (firstIgnition == null) {
        break missingId;
      }

      // Not a lookup: the root is cast directly, so no id is checked and id still holds
      // R.id.firstIgnition. A root that is not a ConstraintLayout throws ClassCastException here,
      // before the remaining lookups run.
      ConstraintLayout header = (ConstraintLayout) rootView;

      // The numbered image views are found in the order 2, 3, then unnumbered, so with all three
      // absent the error names ignition2ImageView.
      id = R.id.ignition2ImageView;
      ImageView ignition2ImageView = ViewBindings.findChildViewById(rootView, id);
      if (ignition2ImageView == null) {
        break missingId;
      }

      id = R.id.ignition3ImageView;
      ImageView ignition3ImageView = ViewBindings.findChildViewById(rootView, id);
      if (ignition3ImageView == null) {
        break missingId;
      }

      id = R.id.ignitionImageView;
      ImageView ignitionImageView = ViewBindings.findChildViewById(rootView, id);
      if (ignitionImageView == null) {
        break missingId;
      }

      id = R.id.secondIgnition;
      ConstraintLayout secondIgnition = ViewBindings.findChildViewById(rootView, id);
      if (secondIgnition == null) {
        break missingId;
      }

      id = R.id.sensorName2TextView;
      TextView sensorName2TextView = ViewBindings.findChildViewById(rootView, id);
      if (sensorName2TextView == null) {
        break missingId;
      }

      id = R.id.sensorName3TextView;
      TextView sensorName3TextView = ViewBindings.findChildViewById(rootView, id);
      if (sensorName3TextView == null) {
        break missingId;
      }

      id = R.id.sensorNameTextView;
      TextView sensorNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (sensorNameTextView == null) {
        break missingId;
      }

      id = R.id.thirdIgnition;
      ConstraintLayout thirdIgnition = ViewBindings.findChildViewById(rootView, id);
      if (thirdIgnition == null) {
        break missingId;
      }

      id = R.id.totalFrameLayout;
      FrameLayout totalFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (totalFrameLayout == null) {
        break missingId;
      }

      id = R.id.tripTime2TextView;
      TextView tripTime2TextView = ViewBindings.findChildViewById(rootView, id);
      if (tripTime2TextView == null) {
        break missingId;
      }

      id = R.id.tripTime3TextView;
      TextView tripTime3TextView = ViewBindings.findChildViewById(rootView, id);
      if (tripTime3TextView == null) {
        break missingId;
      }

      id = R.id.tripTimeTextView;
      TextView tripTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (tripTimeTextView == null) {
        break missingId;
      }

      // The root is cast again for rootView, so rootView and header are one view.
      return new ItemEventsTotalIgnitionsHeaderBinding((ConstraintLayout) rootView, firstIgnition,
          header, ignition2ImageView, ignition3ImageView, ignitionImageView, secondIgnition,
          sensorName2TextView, sensorName3TextView, sensorNameTextView, thirdIgnition,
          totalFrameLayout, tripTime2TextView, tripTime3TextView, tripTimeTextView);
    }
    // getResourceName expands the id into its package:type/entry name; for example, if only
    // tripTime3TextView is absent, the message ends in id/tripTime3TextView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
