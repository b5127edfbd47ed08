/*
 * Binds a video unit row: a ConstraintLayout root holding a unit icon, the unit name, a camera
 * icon with a camera count, and a divider. inflate creates the row and delegates to bind. bind
 * resolves the four children by ID in order and stops at the first absent one with a
 * NullPointerException that names it. The layout field is the root itself, so layout and getRoot
 * return the same view.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wialon.R;
import com.jalberix.wialon.presentation.support.views.IconImageView;

public final class ItemVideoUnitBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cameraCountTextView;

  @NonNull
  public final ImageView cameraImageView;

  @NonNull
  public final View divider;

  @NonNull
  public final ConstraintLayout layout;

  /**
   * Typed as the app's IconImageView, so the view with this ID in the layout must be of that class
   * or bind fails with a ClassCastException.
   */
  @NonNull
  public final IconImageView unitIconImageView;

  @NonNull
  public final TextView unitNameTextView;

  private ItemVideoUnitBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cameraCountTextView, @NonNull ImageView cameraImageView,
      @NonNull View divider, @NonNull ConstraintLayout layout,
      @NonNull IconImageView unitIconImageView, @NonNull TextView unitNameTextView) {
    this.rootView = rootView;
    this.cameraCountTextView = cameraCountTextView;
    this.cameraImageView = cameraImageView;
    this.divider = divider;
    this.layout = layout;
    this.unitIconImageView = unitIconImageView;
    this.unitNameTextView = unitNameTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVideoUnitBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent; the row stays detached and uses default layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVideoUnitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, and the parent only supplies layout params; addView
    // below does the attaching only on request.
    View root = inflater.inflate(R.layout.item_video_unit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVideoUnitBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Before each lookup id is set to the ID being resolved, so a break leaves the failing ID for
    // the error message.
    missingId: {
      id = R.id.cameraCountTextView;
      TextView cameraCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (cameraCountTextView == null) {
        break missingId;
      }

      id = R.id.cameraImageView;
      ImageView cameraImageView = ViewBindings.findChildViewById(rootView, id);
      if (cameraImageView == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // Taken from the root by a cast rather than by a lookup; a non-ConstraintLayout root throws
      // ClassCastException here, before unitIconImageView and unitNameTextView are checked.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.unitIconImageView;
      IconImageView unitIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (unitIconImageView == null) {
        break missingId;
      }

      id = R.id.unitNameTextView;
      TextView unitNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (unitNameTextView == null) {
        break missingId;
      }

      // The root is cast a second time for the constructor; it is the same object already stored
      // in layout.
      return new ItemVideoUnitBinding((ConstraintLayout) rootView, cameraCountTextView,
          cameraImageView, divider, layout, unitIconImageView, unitNameTextView);
    }
    // Converts the failing ID into its resource name, for example the divider entry if the first
    // two views resolved but the divider did not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
