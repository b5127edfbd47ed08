/*
 * Gives typed access to the floating_map layout: a close icon, a container for a map and the
 * RelativeLayout root. inflate creates the layout and hands it to bind. bind resolves the two
 * children, takes the root itself as rlContent and builds the instance, so getRoot and rlContent
 * refer to the same view.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wialon.R;

public final class FloatingMapBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final FrameLayout mapContainer;

  @NonNull
  public final RelativeLayout rlContent;

  private FloatingMapBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivClose,
      @NonNull FrameLayout mapContainer, @NonNull RelativeLayout rlContent) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.mapContainer = mapContainer;
    this.rlContent = rlContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FloatingMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FloatingMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is only used for layout params here. The view is added below and only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.floating_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FloatingMapBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.mapContainer;
      FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      // rlContent is not looked up, because its ID belongs to the root and the search covers only
      // the root's descendants. A root of another type fails this cast.
      RelativeLayout rlContent = (RelativeLayout) rootView;

      return new FloatingMapBinding((RelativeLayout) rootView, ivClose, mapContainer, rlContent);
    }
    // id still holds whichever of ivClose or mapContainer was not found, and that name goes into
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
