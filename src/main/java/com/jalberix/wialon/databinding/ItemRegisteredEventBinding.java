/*
 * Binds the item_registered_event layout, a ConstraintLayout root, to typed fields for its
 * thirteen child views: dividers, a nested RecyclerView, three text views, chevron and icon
 * images, a guideline, two frames and an AddressTextView. The inflate overloads build the tree and
 * call bind, which looks up each child by ID in field order and stops at the first absent one,
 * throwing with that ID's resource name. When every child is present it returns one holder whose
 * fields, including eventLayout for the root itself, reach the views without further searches.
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
import com.jalberix.wialon.presentation.support.views.AddressTextView;

public final class ItemRegisteredEventBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Plain View fields such as this one accept any view class the layout declares under that ID.
   */
  @NonNull
  public final View aboveDivider;

  @NonNull
  public final View belowDivider;

  /**
   * A nested RecyclerView inside the row; this class only exposes it and sets no adapter or layout
   * manager.
   */
  @NonNull
  public final RecyclerView childRecycler;

  @NonNull
  public final TextView defaultTextView;

  @NonNull
  public final ImageView eventChevron;

  /**
   * Refers to the root ConstraintLayout, the same object getRoot returns, not a separate child.
   */
  @NonNull
  public final ConstraintLayout eventLayout;

  @NonNull
  public final TextView eventTimeTextView;

  @NonNull
  public final FrameLayout frame;

  /**
   * Guideline is a ConstraintLayout helper view; it is bound like any other child and must be
   * present under guideline4.
   */
  @NonNull
  public final Guideline guideline4;

  @NonNull
  public final View horizontalDivider;

  @NonNull
  public final FrameLayout registeredEventFrameChevron;

  @NonNull
  public final ImageView registeredEventIconImageView;

  @NonNull
  public final TextView textTextView;

  /**
   * Uses the app's AddressTextView class, so the layout must declare that class or a subclass for
   * the lookup in bind to succeed.
   */
  @NonNull
  public final AddressTextView triggeredEventAddressTextView;

  private ItemRegisteredEventBinding(@NonNull ConstraintLayout rootView,
      @NonNull View aboveDivider, @NonNull View belowDivider, @NonNull RecyclerView childRecycler,
      @NonNull TextView defaultTextView, @NonNull ImageView eventChevron,
      @NonNull ConstraintLayout eventLayout, @NonNull TextView eventTimeTextView,
      @NonNull FrameLayout frame, @NonNull Guideline guideline4, @NonNull View horizontalDivider,
      @NonNull FrameLayout registeredEventFrameChevron,
      @NonNull ImageView registeredEventIconImageView, @NonNull TextView textTextView,
      @NonNull AddressTextView triggeredEventAddressTextView) {
    this.rootView = rootView;
    this.aboveDivider = aboveDivider;
    this.belowDivider = belowDivider;
    this.childRecycler = childRecycler;
    this.defaultTextView = defaultTextView;
    this.eventChevron = eventChevron;
    this.eventLayout = eventLayout;
    this.eventTimeTextView = eventTimeTextView;
    this.frame = frame;
    this.guideline4 = guideline4;
    this.horizontalDivider = horizontalDivider;
    this.registeredEventFrameChevron = registeredEventFrameChevron;
    this.registeredEventIconImageView = registeredEventIconImageView;
    this.textTextView = textTextView;
    this.triggeredEventAddressTextView = triggeredEventAddressTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRegisteredEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRegisteredEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false lets parent contribute layout parameters while attachment is left to
    // addView; a true flag with a null parent throws there.
    View root = inflater.inflate(R.layout.item_registered_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRegisteredEventBinding bind(@NonNull View rootView) {
    // Holds the ID of the current lookup, so after a break it identifies the missing view.
    int id;
    missingId: {
      // Layout IDs written with underscores, such as above_divider, feed camelCase fields; the
      // missing-view message uses the underscore form from the resources.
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

      id = R.id.childRecycler;
      RecyclerView childRecycler = ViewBindings.findChildViewById(rootView, id);
      if (childRecycler == null) {
        break missingId;
      }

      id = R.id.defaultTextView;
      TextView defaultTextView = ViewBindings.findChildViewById(rootView, id);
      if (defaultTextView == null) {
        break missingId;
      }

      id = R.id.eventChevron;
      ImageView eventChevron = ViewBindings.findChildViewById(rootView, id);
      if (eventChevron == null) {
        break missingId;
      }

      // Taken by casting the root between the lookups, because the child search does not include
      // the root; a different root type throws ClassCastException before the remaining lookups
      // run.
      ConstraintLayout eventLayout = (ConstraintLayout) rootView;

      id = R.id.eventTimeTextView;
      TextView eventTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (eventTimeTextView == null) {
        break missingId;
      }

      id = R.id.frame;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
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

      id = R.id.registeredEventFrameChevron;
      FrameLayout registeredEventFrameChevron = ViewBindings.findChildViewById(rootView, id);
      if (registeredEventFrameChevron == null) {
        break missingId;
      }

      id = R.id.registeredEventIconImageView;
      ImageView registeredEventIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (registeredEventIconImageView == null) {
        break missingId;
      }

      id = R.id.textTextView;
      TextView textTextView = ViewBindings.findChildViewById(rootView, id);
      if (textTextView == null) {
        break missingId;
      }

      // Last lookup: if only this view is missing, all twelve earlier ones have been found and the
      // error names just triggeredEventAddressTextView.
      id = R.id.triggeredEventAddressTextView;
      AddressTextView triggeredEventAddressTextView = ViewBindings.findChildViewById(rootView, id);
      if (triggeredEventAddressTextView == null) {
        break missingId;
      }

      return new ItemRegisteredEventBinding((ConstraintLayout) rootView, aboveDivider, belowDivider,
          childRecycler, defaultTextView, eventChevron, eventLayout, eventTimeTextView, frame,
          guideline4, horizontalDivider, registeredEventFrameChevron, registeredEventIconImageView,
          textTextView, triggeredEventAddressTextView);
    }
    // The resource name is fetched only on failure, so a complete layout costs no string work.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
