/*
 * Binds the controller_detailed_description layout: a FrameLayout root holding a name view, a
 * description shown as both a TextView and a WebView, a container and a background view. inflate
 * parses the layout and passes its root to bind, which looks up five children by id and takes
 * dialogWindow by casting the root. Only when all five are found does bind build the instance;
 * otherwise it throws a NullPointerException naming the first missing id.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wialon.R;

public final class ControllerDetailedDescriptionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View clickableBackground;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final WebView descriptionWebView;

  /**
   * Typed RelativeLayout here, while the date-time picker binding types its dialog_container as
   * ConstraintLayout. The same id does not imply the same view type across layouts.
   */
  @NonNull
  public final RelativeLayout dialogContainer;

  @NonNull
  public final FrameLayout dialogWindow;

  @NonNull
  public final TextView nameTextView;

  private ControllerDetailedDescriptionBinding(@NonNull FrameLayout rootView,
      @NonNull View clickableBackground, @NonNull TextView descriptionTextView,
      @NonNull WebView descriptionWebView, @NonNull RelativeLayout dialogContainer,
      @NonNull FrameLayout dialogWindow, @NonNull TextView nameTextView) {
    this.rootView = rootView;
    this.clickableBackground = clickableBackground;
    this.descriptionTextView = descriptionTextView;
    this.descriptionWebView = descriptionWebView;
    this.dialogContainer = dialogContainer;
    this.dialogWindow = dialogWindow;
    this.nameTextView = nameTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerDetailedDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerDetailedDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the layout root because false is passed; parent only supplies layout
    // params unless attachToParent adds the root to it below.
    View root = inflater.inflate(R.layout.controller_detailed_description, parent, false);
    // A true attachToParent with a null parent throws a NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerDetailedDescriptionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.clickableBackground;
      View clickableBackground = ViewBindings.findChildViewById(rootView, id);
      if (clickableBackground == null) {
        break missingId;
      }

      id = R.id.descriptionTextView;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.descriptionWebView;
      WebView descriptionWebView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionWebView == null) {
        break missingId;
      }

      id = R.id.dialog_container;
      RelativeLayout dialogContainer = ViewBindings.findChildViewById(rootView, id);
      if (dialogContainer == null) {
        break missingId;
      }

      // No null check is needed, since this is the view passed in; it can only be of the wrong
      // type, which throws ClassCastException.
      FrameLayout dialogWindow = (FrameLayout) rootView;

      id = R.id.nameTextView;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      // Reached only when every lookup found its view.
      return new ControllerDetailedDescriptionBinding((FrameLayout) rootView, clickableBackground,
          descriptionTextView, descriptionWebView, dialogContainer, dialogWindow, nameTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
