/*
 * Binds the controller_edit_description layout, whose CoordinatorLayout root holds an editable
 * description field, a WebView, a done button, a text view and a toolbar. inflate parses the
 * layout and passes its root to bind, which first casts the root for coordinator and then looks up
 * five children by id. The instance is built only if all five are found; the first missing child
 * ends bind with a NullPointerException naming its id.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wialon.R;

public final class ControllerEditDescriptionBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Same object as rootView, taken by casting the root in bind.
   */
  @NonNull
  public final CoordinatorLayout coordinator;

  /**
   * An EditText under the descriptionTextView id, while ControllerDetailedDescriptionBinding binds
   * that id as a plain TextView; EditText is a TextView, so TextView calls work on both.
   */
  @NonNull
  public final EditText descriptionTextView;

  @NonNull
  public final WebView descriptionWebView;

  @NonNull
  public final ImageButton doneImageButton;

  @NonNull
  public final TextView noObjectsTextView;

  @NonNull
  public final Toolbar toolbar;

  private ControllerEditDescriptionBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinator, @NonNull EditText descriptionTextView,
      @NonNull WebView descriptionWebView, @NonNull ImageButton doneImageButton,
      @NonNull TextView noObjectsTextView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.coordinator = coordinator;
    this.descriptionTextView = descriptionTextView;
    this.descriptionWebView = descriptionWebView;
    this.doneImageButton = doneImageButton;
    this.noObjectsTextView = noObjectsTextView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerEditDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerEditDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout root, not parent, so bind receives the view it expects.
    View root = inflater.inflate(R.layout.controller_edit_description, parent, false);
    // A true attachToParent with a null parent fails in addView with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerEditDescriptionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Cast, not looked up, because findChildViewById only searches the root's descendants.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = R.id.descriptionTextView;
      EditText descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.descriptionWebView;
      WebView descriptionWebView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionWebView == null) {
        break missingId;
      }

      id = R.id.doneImageButton;
      ImageButton doneImageButton = ViewBindings.findChildViewById(rootView, id);
      if (doneImageButton == null) {
        break missingId;
      }

      id = R.id.noObjectsTextView;
      TextView noObjectsTextView = ViewBindings.findChildViewById(rootView, id);
      if (noObjectsTextView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null views.
      return new ControllerEditDescriptionBinding((CoordinatorLayout) rootView, coordinator,
          descriptionTextView, descriptionWebView, doneImageButton, noObjectsTextView, toolbar);
    }
    // Reached only via break with id set, giving for example "Missing required view with ID:
    // com.jalberix.wialon:id/toolbar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
