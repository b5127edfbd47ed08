/*
 * Wraps the controller_splash layout, giving typed access to an ImageView, a ShimmerFrameLayout
 * and two guidelines, along with the root itself as container. inflate builds the tree and
 * delegates to bind. bind takes the root as container and looks up the other four views below it,
 * stopping at the first absent one with a NullPointerException that names its id.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.jalberix.wialon.R;

public final class ControllerSplashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same ConstraintLayout as rootView, taken by cast rather than by lookup.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final Guideline guidelineBottom;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final ImageView logoImageView;

  /**
   * Nothing in this class starts or stops the shimmer; the view is handed over exactly as
   * inflated.
   */
  @NonNull
  public final ShimmerFrameLayout splashLogoShimmer;

  private ControllerSplashBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull Guideline guidelineBottom,
      @NonNull Guideline guidelineTop, @NonNull ImageView logoImageView,
      @NonNull ShimmerFrameLayout splashLogoShimmer) {
    this.rootView = rootView;
    this.container = container;
    this.guidelineBottom = guidelineBottom;
    this.guidelineTop = guidelineTop;
    this.logoImageView = logoImageView;
    this.splashLogoShimmer = splashLogoShimmer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerSplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to create LayoutParams, and attaching is done below. A null parent
    // with attachToParent true therefore throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.controller_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerSplashBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id still set.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException even when every child is present.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.guidelineBottom;
      Guideline guidelineBottom = ViewBindings.findChildViewById(rootView, id);
      if (guidelineBottom == null) {
        break missingId;
      }

      id = R.id.guidelineTop;
      Guideline guidelineTop = ViewBindings.findChildViewById(rootView, id);
      if (guidelineTop == null) {
        break missingId;
      }

      id = R.id.logoImageView;
      ImageView logoImageView = ViewBindings.findChildViewById(rootView, id);
      if (logoImageView == null) {
        break missingId;
      }

      id = R.id.splashLogoShimmer;
      ShimmerFrameLayout splashLogoShimmer = ViewBindings.findChildViewById(rootView, id);
      if (splashLogoShimmer == null) {
        break missingId;
      }

      return new ControllerSplashBinding((ConstraintLayout) rootView, container, guidelineBottom,
          guidelineTop, logoImageView, splashLogoShimmer);
    }
    // For a missing guidelineTop, for example, the message ends in id/guidelineTop.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
