/*
 * Binds the children of the controller_single_login layout to typed final fields, so its text
 * views, image views, login button and guidelines are reached directly. Callers either inflate
 * through one of the two inflate methods, both of which end in bind, or call bind on a tree they
 * inflated themselves. bind checks ten children in a fixed order, and the first absent one aborts
 * the binding with a NullPointerException that names it. The root is kept only as the
 * ConstraintLayout returned by getRoot.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wialon.R;

public final class ControllerSingleLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView flowText;

  /**
   * Each Guideline also needs its id in the layout, because bind fails when any of them is absent,
   * even though a guideline draws nothing.
   */
  @NonNull
  public final Guideline guideline3;

  @NonNull
  public final Guideline guidelineBottom;

  @NonNull
  public final Guideline guidelineTop;

  /**
   * Typed as LinearLayout, not TextView, so code using this field gets a container and has no text
   * methods on it.
   */
  @NonNull
  public final LinearLayout helloTextView;

  @NonNull
  public final TextView helpLink;

  /**
   * A Button found by id; no click handling is attached here, so it is left to whoever holds the
   * binding.
   */
  @NonNull
  public final Button loginButton;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final ImageView wialonLogoImageView;

  @NonNull
  public final ImageView witelabelLogoImageView;

  /**
   * Private, so every instance comes from bind, which has already checked each argument for null
   * before calling it.
   */
  private ControllerSingleLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView flowText, @NonNull Guideline guideline3, @NonNull Guideline guidelineBottom,
      @NonNull Guideline guidelineTop, @NonNull LinearLayout helloTextView,
      @NonNull TextView helpLink, @NonNull Button loginButton, @NonNull TextView textView2,
      @NonNull ImageView wialonLogoImageView, @NonNull ImageView witelabelLogoImageView) {
    this.rootView = rootView;
    this.flowText = flowText;
    this.guideline3 = guideline3;
    this.guidelineBottom = guidelineBottom;
    this.guidelineTop = guidelineTop;
    this.helloTextView = helloTextView;
    this.helpLink = helpLink;
    this.loginButton = loginButton;
    this.textView2 = textView2;
    this.wialonLogoImageView = wialonLogoImageView;
    this.witelabelLogoImageView = witelabelLogoImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerSingleLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerSingleLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams for the root, but attaching happens below, so
    // attachToParent true needs a non-null parent or addView throws.
    View root = inflater.inflate(R.layout.controller_single_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A rootView that is not a ConstraintLayout passes every lookup and only then fails the cast in
   * the return statement with ClassCastException.
   */
  @NonNull
  public static ControllerSingleLoginBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id still set.
    int id;
    missingId: {
      // The order of these lookups decides which id the exception reports when several are absent.
      // With both flow_text and helpLink missing, only flow_text is named.
      id = R.id.flow_text;
      TextView flowText = ViewBindings.findChildViewById(rootView, id);
      if (flowText == null) {
        break missingId;
      }

      id = R.id.guideline3;
      Guideline guideline3 = ViewBindings.findChildViewById(rootView, id);
      if (guideline3 == null) {
        break missingId;
      }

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

      id = R.id.helloTextView;
      LinearLayout helloTextView = ViewBindings.findChildViewById(rootView, id);
      if (helloTextView == null) {
        break missingId;
      }

      id = R.id.helpLink;
      TextView helpLink = ViewBindings.findChildViewById(rootView, id);
      if (helpLink == null) {
        break missingId;
      }

      id = R.id.loginButton;
      // The generic result of findChildViewById is cast on assignment, so a view with this id but
      // of another class throws ClassCastException instead of breaking out.
      Button loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.wialonLogoImageView;
      ImageView wialonLogoImageView = ViewBindings.findChildViewById(rootView, id);
      if (wialonLogoImageView == null) {
        break missingId;
      }

      id = R.id.witelabelLogoImageView;
      ImageView witelabelLogoImageView = ViewBindings.findChildViewById(rootView, id);
      if (witelabelLogoImageView == null) {
        break missingId;
      }

      return new ControllerSingleLoginBinding((ConstraintLayout) rootView, flowText, guideline3,
          guidelineBottom, guidelineTop, helloTextView, helpLink, loginButton, textView2,
          wialonLogoImageView, witelabelLogoImageView);
    }
    // The message names only one view, so fixing it may reveal the next missing id on the
    // following run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
