/*
 * Holds typed references to the views of the item_geofence layout, whose root is a
 * ConstraintLayout. inflate builds the tree and passes its root to bind, which looks up six
 * children by id and reuses the root as layout. bind then returns a new binding or throws a
 * NullPointerException naming the first id not found.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wialon.R;
import com.jalberix.wialon.presentation.support.views.IconImageView;

public final class ItemGeofenceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final TextView geofenceTextView;

  @NonNull
  public final ImageView invisibleImageView;

  /**
   * Same object as rootView; bind assigns the cast root instead of searching for an id.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final ImageButton moreButton;

  /**
   * Typed as IconImageView, so the view with id unitIconImageView in the layout must be of that
   * class or a subclass.
   */
  @NonNull
  public final IconImageView unitIconImageView;

  private ItemGeofenceBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull FrameLayout frameLayout, @NonNull TextView geofenceTextView,
      @NonNull ImageView invisibleImageView, @NonNull ConstraintLayout layout,
      @NonNull ImageButton moreButton, @NonNull IconImageView unitIconImageView) {
    this.rootView = rootView;
    this.divider = divider;
    this.frameLayout = frameLayout;
    this.geofenceTextView = geofenceTextView;
    this.invisibleImageView = invisibleImageView;
    this.layout = layout;
    this.moreButton = moreButton;
    this.unitIconImageView = unitIconImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGeofenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGeofenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater uses parent only for LayoutParams and returns the item
    // root. The next lines add it to parent only if attachToParent is true, and parent must then
    // be non-null.
    View root = inflater.inflate(R.layout.item_geofence, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGeofenceBinding bind(@NonNull View rootView) {
    // Required children are looked up in order; the first missing one is reported.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.geofenceTextView;
      TextView geofenceTextView = ViewBindings.findChildViewById(rootView, id);
      if (geofenceTextView == null) {
        break missingId;
      }

      id = R.id.invisibleImageView;
      ImageView invisibleImageView = ViewBindings.findChildViewById(rootView, id);
      if (invisibleImageView == null) {
        break missingId;
      }

      // Cast, not looked up: id still holds R.id.invisibleImageView here, and a root of another
      // type throws ClassCastException.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.moreButton;
      ImageButton moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.unitIconImageView;
      // The result is cast to IconImageView on assignment, so a view of another class under this
      // id throws ClassCastException instead of the missing-view message.
      IconImageView unitIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (unitIconImageView == null) {
        break missingId;
      }

      return new ItemGeofenceBinding((ConstraintLayout) rootView, divider, frameLayout,
          geofenceTextView, invisibleImageView, layout, moreButton, unitIconImageView);
    }
    // Example: if divider is found but frameLayout is not, the second check breaks with id ==
    // R.id.frameLayout and the message ends in id/frameLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
