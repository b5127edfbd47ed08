/*
 * Wraps the controller_yandex_map layout, whose FrameLayout root must contain the map library's
 * MapView under id mapView. inflate builds the tree and passes the root to bind, which returns the
 * binding or throws NullPointerException naming mapView.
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

import com.jalberix.wialon.R;
import com.yandex.mapkit.mapview.MapView;

public final class ControllerYandexMapBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The only looked-up child; callers reach the map through this reference, not through getRoot.
   */
  @NonNull
  public final MapView mapView;

  private ControllerYandexMapBinding(@NonNull FrameLayout rootView, @NonNull MapView mapView) {
    this.rootView = rootView;
    this.mapView = mapView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerYandexMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaching is separate from inflation: the root is added to parent only when attachToParent is
   * true, and in that case parent must not be null.
   */
  @NonNull
  public static ControllerYandexMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.controller_yandex_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerYandexMapBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the exception below, reporting its id.
    int id;
    missingId: {
      id = R.id.mapView;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      // The root cast follows the lookup, so a non-FrameLayout root that contains mapView fails
      // with ClassCastException.
      return new ControllerYandexMapBinding((FrameLayout) rootView, mapView);
    }
    // With a single lookup, id is always R.id.mapView at this point.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
