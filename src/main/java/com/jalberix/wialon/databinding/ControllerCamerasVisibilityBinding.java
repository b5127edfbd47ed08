/*
 * Holds typed references to the toolbar and the cameras list of the controller_cameras_visibility
 * layout, whose root is a LinearLayout. Callers either inflate the layout through this class or
 * pass an existing root to bind. Both paths end in bind, which looks up each required view once
 * and returns a binding whose fields never change afterwards. A missing view makes bind throw, so
 * a partly filled binding is never returned.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.jalberix.wialon.R;

/**
 * Binding for R.layout.controller_cameras_visibility.
 */
public final class ControllerCamerasVisibilityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RecyclerView camerasRecyclerView;

  private ControllerCamerasVisibilityBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull RecyclerView camerasRecyclerView) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.camerasRecyclerView = camerasRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerCamerasVisibilityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerCamerasVisibilityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params and the view is never attached here; attaching is
    // done by hand below, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.controller_cameras_visibility, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerCamerasVisibilityBinding bind(@NonNull View rootView) {
    int id;
    // The first lookup that returns null breaks out of the block with id still naming that view,
    // and the message below reports it.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.camerasRecyclerView;
      RecyclerView camerasRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (camerasRecyclerView == null) {
        break missingId;
      }

      // The cast requires the view passed to bind to be a LinearLayout, as the layout's root is;
      // any other view throws ClassCastException here.
      return new ControllerCamerasVisibilityBinding((LinearLayout) rootView, toolbar, camerasRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
