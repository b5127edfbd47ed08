/*
 * Holds typed references to the views of the controller_share_location layout, so callers reach
 * them without repeated lookups. Either inflate overload builds the view tree and hands it to
 * bind. A caller can also pass a tree it already inflated straight to bind, which resolves each
 * required child by id and builds the instance. Every field is set once in the private constructor
 * and never changes, so an instance stays tied to the one tree it was bound to. A missing child
 * makes bind throw rather than return a partly filled binding.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wialon.R;

public final class ControllerShareLocationBinding implements ViewBinding {
  /**
   * The same object as dialogWindow, because bind casts the root to FrameLayout for both.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View clickableBackground;

  @NonNull
  public final TextView customPeriod;

  @NonNull
  public final TextView day;

  @NonNull
  public final LinearLayout dialogContainer;

  /**
   * Not found by id: this is the root view itself, so it cannot be missing once the cast to
   * FrameLayout succeeds.
   */
  @NonNull
  public final FrameLayout dialogWindow;

  @NonNull
  public final TextView hour1;

  @NonNull
  public final TextView hour3;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView week;

  private ControllerShareLocationBinding(@NonNull FrameLayout rootView,
      @NonNull View clickableBackground, @NonNull TextView customPeriod, @NonNull TextView day,
      @NonNull LinearLayout dialogContainer, @NonNull FrameLayout dialogWindow,
      @NonNull TextView hour1, @NonNull TextView hour3, @NonNull TextView tvTitle,
      @NonNull TextView week) {
    this.rootView = rootView;
    this.clickableBackground = clickableBackground;
    this.customPeriod = customPeriod;
    this.day = day;
    this.dialogContainer = dialogContainer;
    this.dialogWindow = dialogWindow;
    this.hour1 = hour1;
    this.hour3 = hour3;
    this.tvTitle = tvTitle;
    this.week = week;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no LayoutParams from a parent and is attached to
   * nothing.
   */
  @NonNull
  public static ControllerShareLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerShareLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build LayoutParams for the root, and attaching
    // is left to the next step. Because of that, attachToParent true with a null parent fails with
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.controller_share_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws ClassCastException if rootView is not a FrameLayout, and NullPointerException naming
   * the first required child that cannot be found below the root.
   */
  @NonNull
  public static ControllerShareLocationBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id still set.
    int id;
    missingId: {
      id = R.id.clickableBackground;
      View clickableBackground = ViewBindings.findChildViewById(rootView, id);
      if (clickableBackground == null) {
        break missingId;
      }

      id = R.id.customPeriod;
      TextView customPeriod = ViewBindings.findChildViewById(rootView, id);
      if (customPeriod == null) {
        break missingId;
      }

      id = R.id.day;
      TextView day = ViewBindings.findChildViewById(rootView, id);
      if (day == null) {
        break missingId;
      }

      id = R.id.dialog_container;
      LinearLayout dialogContainer = ViewBindings.findChildViewById(rootView, id);
      if (dialogContainer == null) {
        break missingId;
      }

      // The root is taken as dialogWindow without a lookup, because findChildViewById searches
      // only the root's children and their descendants, never the root itself.
      FrameLayout dialogWindow = (FrameLayout) rootView;

      id = R.id.hour1;
      TextView hour1 = ViewBindings.findChildViewById(rootView, id);
      if (hour1 == null) {
        break missingId;
      }

      id = R.id.hour3;
      TextView hour3 = ViewBindings.findChildViewById(rootView, id);
      if (hour3 == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.week;
      TextView week = ViewBindings.findChildViewById(rootView, id);
      if (week == null) {
        break missingId;
      }

      return new ControllerShareLocationBinding((FrameLayout) rootView, clickableBackground,
          customPeriod, day, dialogContainer, dialogWindow, hour1, hour3, tvTitle, week);
    }
    // getResourceName gives the package:type/entry form, so an absent day view yields a message
    // ending in id/day.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
