/*
 * Holds typed references to the child views of the view_unit layout so callers can reach them
 * without repeated lookups. The two inflate methods create the layout from R.layout.view_unit and
 * pass its root to bind. bind looks up each child by ID and builds the binding through the private
 * constructor only when every lookup succeeds. The root must be a RelativeLayout, because bind
 * casts it to one. The final fields point at the same view objects that sit in the inflated tree,
 * so changes made through them show on screen.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wialon.R;
import com.jalberix.wialon.presentation.support.views.AddressTextView;
import com.jalberix.wialon.presentation.support.views.IconImageView;

/**
 * Implements ViewBinding so that code working with any binding can reach the layout root through
 * getRoot.
 */
public final class ViewUnitBinding implements ViewBinding {
  /**
   * The outer layout root is kept private and exposed only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AddressTextView addressTextView;

  @NonNull
  public final Guideline bottomGuideline;

  @NonNull
  public final RelativeLayout buttonLayout;

  @NonNull
  public final TextView dayOfWeekTextView;

  @NonNull
  public final TextView distanceTextView;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView down;

  @NonNull
  public final TextView driverNamesTextView;

  @NonNull
  public final TextView durationTextView;

  @NonNull
  public final Flow eventsViewFlow;

  @NonNull
  public final TextView fuelTextView;

  @NonNull
  public final ImageView ignitionImageView;

  @NonNull
  public final TextView lastMessageTimeTextView;

  @NonNull
  public final ImageButton moreButton;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final View noDataForeground;

  @NonNull
  public final TextView noDataTextView;

  @NonNull
  public final TextView promo;

  /**
   * The declared type here must match the view the layout holds under this ID, or the assignment
   * in bind fails with a ClassCastException.
   */
  @NonNull
  public final Button speedTextView;

  @NonNull
  public final IconImageView unitIconImageView;

  /**
   * A ConstraintLayout found by ID inside the layout; it is a different object from the outer root
   * returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout unitRootView;

  @NonNull
  public final ImageView unitStateIconImageView;

  @NonNull
  public final ImageView up;

  /**
   * Private, so every instance comes from bind, which has already checked that each argument is
   * non-null.
   */
  private ViewUnitBinding(@NonNull RelativeLayout rootView, @NonNull AddressTextView addressTextView,
      @NonNull Guideline bottomGuideline, @NonNull RelativeLayout buttonLayout,
      @NonNull TextView dayOfWeekTextView, @NonNull TextView distanceTextView,
      @NonNull View divider, @NonNull ImageView down, @NonNull TextView driverNamesTextView,
      @NonNull TextView durationTextView, @NonNull Flow eventsViewFlow,
      @NonNull TextView fuelTextView, @NonNull ImageView ignitionImageView,
      @NonNull TextView lastMessageTimeTextView, @NonNull ImageButton moreButton,
      @NonNull TextView nameTextView, @NonNull View noDataForeground,
      @NonNull TextView noDataTextView, @NonNull TextView promo, @NonNull Button speedTextView,
      @NonNull IconImageView unitIconImageView, @NonNull ConstraintLayout unitRootView,
      @NonNull ImageView unitStateIconImageView, @NonNull ImageView up) {
    this.rootView = rootView;
    this.addressTextView = addressTextView;
    this.bottomGuideline = bottomGuideline;
    this.buttonLayout = buttonLayout;
    this.dayOfWeekTextView = dayOfWeekTextView;
    this.distanceTextView = distanceTextView;
    this.divider = divider;
    this.down = down;
    this.driverNamesTextView = driverNamesTextView;
    this.durationTextView = durationTextView;
    this.eventsViewFlow = eventsViewFlow;
    this.fuelTextView = fuelTextView;
    this.ignitionImageView = ignitionImageView;
    this.lastMessageTimeTextView = lastMessageTimeTextView;
    this.moreButton = moreButton;
    this.nameTextView = nameTextView;
    this.noDataForeground = noDataForeground;
    this.noDataTextView = noDataTextView;
    this.promo = promo;
    this.speedTextView = speedTextView;
    this.unitIconImageView = unitIconImageView;
    this.unitRootView = unitRootView;
    this.unitStateIconImageView = unitStateIconImageView;
    this.up = up;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewUnitBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the layout's root layout parameters are not resolved
    // against any container, and the caller must add the returned root to a view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewUnitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching, because LayoutInflater would otherwise return the parent
    // rather than the new root, and bind needs the new root.
    View root = inflater.inflate(R.layout.view_unit, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewUnitBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // The labeled block lets any failed lookup skip past the constructor call to the error path
    // with a single break, with no nested checks. id is set before each search, so at the break it
    // holds the ID that failed. For example, if the layout lacks R.id.promo, the first seventeen
    // lookups succeed, and id still holds R.id.promo when the break runs.
    missingId: {
      id = R.id.addressTextView;
      AddressTextView addressTextView = ViewBindings.findChildViewById(rootView, id);
      if (addressTextView == null) {
        break missingId;
      }

      id = R.id.bottomGuideline;
      Guideline bottomGuideline = ViewBindings.findChildViewById(rootView, id);
      if (bottomGuideline == null) {
        break missingId;
      }

      id = R.id.buttonLayout;
      RelativeLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.dayOfWeekTextView;
      TextView dayOfWeekTextView = ViewBindings.findChildViewById(rootView, id);
      if (dayOfWeekTextView == null) {
        break missingId;
      }

      id = R.id.distanceTextView;
      TextView distanceTextView = ViewBindings.findChildViewById(rootView, id);
      if (distanceTextView == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.down;
      ImageView down = ViewBindings.findChildViewById(rootView, id);
      if (down == null) {
        break missingId;
      }

      id = R.id.driverNamesTextView;
      TextView driverNamesTextView = ViewBindings.findChildViewById(rootView, id);
      if (driverNamesTextView == null) {
        break missingId;
      }

      id = R.id.durationTextView;
      TextView durationTextView = ViewBindings.findChildViewById(rootView, id);
      if (durationTextView == null) {
        break missingId;
      }

      id = R.id.eventsViewFlow;
      Flow eventsViewFlow = ViewBindings.findChildViewById(rootView, id);
      if (eventsViewFlow == null) {
        break missingId;
      }

      id = R.id.fuelTextView;
      TextView fuelTextView = ViewBindings.findChildViewById(rootView, id);
      if (fuelTextView == null) {
        break missingId;
      }

      id = R.id.ignitionImageView;
      ImageView ignitionImageView = ViewBindings.findChildViewById(rootView, id);
      if (ignitionImageView == null) {
        break missingId;
      }

      id = R.id.lastMessageTimeTextView;
      TextView lastMessageTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (lastMessageTimeTextView == null) {
        break missingId;
      }

      id = R.id.moreButton;
      ImageButton moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.noDataForeground;
      View noDataForeground = ViewBindings.findChildViewById(rootView, id);
      if (noDataForeground == null) {
        break missingId;
      }

      id = R.id.noDataTextView;
      TextView noDataTextView = ViewBindings.findChildViewById(rootView, id);
      if (noDataTextView == null) {
        break missingId;
      }

      id = R.id.promo;
      TextView promo = ViewBindings.findChildViewById(rootView, id);
      if (promo == null) {
        break missingId;
      }

      id = R.id.speedTextView;
      Button speedTextView = ViewBindings.findChildViewById(rootView, id);
      if (speedTextView == null) {
        break missingId;
      }

      id = R.id.unitIconImageView;
      IconImageView unitIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (unitIconImageView == null) {
        break missingId;
      }

      id = R.id.unitRootView;
      ConstraintLayout unitRootView = ViewBindings.findChildViewById(rootView, id);
      if (unitRootView == null) {
        break missingId;
      }

      id = R.id.unitStateIconImageView;
      ImageView unitStateIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (unitStateIconImageView == null) {
        break missingId;
      }

      id = R.id.up;
      ImageView up = ViewBindings.findChildViewById(rootView, id);
      if (up == null) {
        break missingId;
      }

      // Reached only when all 23 lookups returned non-null views; the cast throws a
      // ClassCastException if rootView is not a RelativeLayout.
      return new ViewUnitBinding((RelativeLayout) rootView, addressTextView, bottomGuideline,
          buttonLayout, dayOfWeekTextView, distanceTextView, divider, down, driverNamesTextView,
          durationTextView, eventsViewFlow, fuelTextView, ignitionImageView, lastMessageTimeTextView,
          moreButton, nameTextView, noDataForeground, noDataTextView, promo, speedTextView,
          unitIconImageView, unitRootView, unitStateIconImageView, up);
    }
    // Turns the failing int ID into its full resource name, so the message shows which view is
    // missing instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException, so callers catching that type also catch
    // layout mismatches.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
