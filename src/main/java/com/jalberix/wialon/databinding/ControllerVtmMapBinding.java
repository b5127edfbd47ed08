/*
 * Wraps the controller_vtm_map layout, whose root must be a FrameLayout containing a
 * TextureMapView with id mapView. inflate builds the tree and calls bind, and bind returns the
 * binding or throws a NullPointerException naming mapView when it is absent.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.vtm.TextureMapView;
import com.jalberix.wialon.R;

public final class ControllerVtmMapBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextureMapView mapView;

  private ControllerVtmMapBinding(@NonNull FrameLayout rootView, @NonNull TextureMapView mapView) {
    this.rootView = rootView;
    this.mapView = mapView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerVtmMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerVtmMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here; the root is attached by addView below, and only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.controller_vtm_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The FrameLayout cast happens only after mapView is found, so a wrong root type surfaces as
   * ClassCastException rather than as the missing-view message.
   */
  @NonNull
  public static ControllerVtmMapBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the exception below, reporting its id.
    int id;
    missingId: {
      id = R.id.mapView;
      TextureMapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      return new ControllerVtmMapBinding((FrameLayout) rootView, mapView);
    }
    // There is only one lookup, so id here is always R.id.mapView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
