/*
 * Holds the views of the controller_whats_new layout. inflate builds the tree and hands its root
 * to bind, which finds ten child views by id in order and uses the root itself as the
 * CoordinatorLayout coordinator. bind then passes them all to the private constructor. The first
 * id with no matching view ends bind with a NullPointerException that names that id.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wialon.R;

public final class ControllerWhatsNewBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView astronaut;

  @NonNull
  public final FrameLayout astronautFrameLayout;

  /**
   * Typed as plain View, so any view class with this id is accepted without a cast failure.
   */
  @NonNull
  public final View buttonBackground;

  @NonNull
  public final ScrollView contentsScrollView;

  @NonNull
  public final Button continueButton;

  /**
   * Not a child: bind stores the root here, so coordinator and getRoot return one object.
   */
  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final ImageView marsImageView;

  @NonNull
  public final ImageView satellite;

  @NonNull
  public final ImageView stars;

  @NonNull
  public final LinearLayout whatsNewLinearLayout;

  @NonNull
  public final TextView whatsNewTextView;

  private ControllerWhatsNewBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView astronaut, @NonNull FrameLayout astronautFrameLayout,
      @NonNull View buttonBackground, @NonNull ScrollView contentsScrollView,
      @NonNull Button continueButton, @NonNull CoordinatorLayout coordinator,
      @NonNull ImageView marsImageView, @NonNull ImageView satellite, @NonNull ImageView stars,
      @NonNull LinearLayout whatsNewLinearLayout, @NonNull TextView whatsNewTextView) {
    this.rootView = rootView;
    this.astronaut = astronaut;
    this.astronautFrameLayout = astronautFrameLayout;
    this.buttonBackground = buttonBackground;
    this.contentsScrollView = contentsScrollView;
    this.continueButton = continueButton;
    this.coordinator = coordinator;
    this.marsImageView = marsImageView;
    this.satellite = satellite;
    this.stars = stars;
    this.whatsNewLinearLayout = whatsNewLinearLayout;
    this.whatsNewTextView = whatsNewTextView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerWhatsNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; otherwise addView is called on null.
   */
  @NonNull
  public static ControllerWhatsNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.controller_whats_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order and stop at the first null. For example, if satellite is missing,
   * astronaut through marsImageView have been found, stars and later views are never searched, and
   * the message names satellite.
   */
  @NonNull
  public static ControllerWhatsNewBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the exception below, reporting its id.
    int id;
    missingId: {
      id = R.id.astronaut;
      ImageView astronaut = ViewBindings.findChildViewById(rootView, id);
      if (astronaut == null) {
        break missingId;
      }

      id = R.id.astronautFrameLayout;
      FrameLayout astronautFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (astronautFrameLayout == null) {
        break missingId;
      }

      id = R.id.buttonBackground;
      // View accepts every view class, so this step can fail only because the view is absent, not
      // because of its type.
      View buttonBackground = ViewBindings.findChildViewById(rootView, id);
      if (buttonBackground == null) {
        break missingId;
      }

      id = R.id.contentsScrollView;
      ScrollView contentsScrollView = ViewBindings.findChildViewById(rootView, id);
      if (contentsScrollView == null) {
        break missingId;
      }

      id = R.id.continueButton;
      Button continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      // A root that is not a CoordinatorLayout throws ClassCastException here, after the first
      // five lookups have already run.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = R.id.marsImageView;
      ImageView marsImageView = ViewBindings.findChildViewById(rootView, id);
      if (marsImageView == null) {
        break missingId;
      }

      id = R.id.satellite;
      ImageView satellite = ViewBindings.findChildViewById(rootView, id);
      if (satellite == null) {
        break missingId;
      }

      id = R.id.stars;
      ImageView stars = ViewBindings.findChildViewById(rootView, id);
      if (stars == null) {
        break missingId;
      }

      id = R.id.whatsNewLinearLayout;
      LinearLayout whatsNewLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (whatsNewLinearLayout == null) {
        break missingId;
      }

      id = R.id.whatsNewTextView;
      TextView whatsNewTextView = ViewBindings.findChildViewById(rootView, id);
      if (whatsNewTextView == null) {
        break missingId;
      }

      // Reached only with all ten children non-null, which matches the NonNull markers on the
      // fields.
      return new ControllerWhatsNewBinding((CoordinatorLayout) rootView, astronaut,
          astronautFrameLayout, buttonBackground, contentsScrollView, continueButton, coordinator,
          marsImageView, satellite, stars, whatsNewLinearLayout, whatsNewTextView);
    }
    // id still holds the last value set before the break, and getResourceName turns it into a
    // readable package:type/name string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
