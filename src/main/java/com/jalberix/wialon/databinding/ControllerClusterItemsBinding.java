/*
 * Gives typed access to the controller_cluster_items views: the root FrameLayout, exposed both as
 * the root and as dialogWindow, and the units list. Both inflate overloads end in bind, which
 * resolves the list once and throws if the layout lacks it. Because dialogWindow is the same
 * object as the root, anything set on one applies to the other.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wialon.R;

/**
 * Binds controller_cluster_items: a dimmed window (a tap closes it) with the list of the units of a
 * cluster at the bottom.
 */
public final class ControllerClusterItemsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout dialogWindow;

  @NonNull
  public final RecyclerView unitsRecyclerView;

  private ControllerClusterItemsBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout dialogWindow, @NonNull RecyclerView unitsRecyclerView) {
    this.rootView = rootView;
    this.dialogWindow = dialogWindow;
    this.unitsRecyclerView = unitsRecyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerClusterItemsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is built without a container's layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerClusterItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the manual addView below needs a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.controller_cluster_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerClusterItemsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // dialogWindow is the root itself.
      FrameLayout dialogWindow = (FrameLayout) rootView;

      // This is the only view that is looked up, so it is the only id the error message can ever
      // name.
      id = R.id.unitsRecyclerView;
      RecyclerView unitsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (unitsRecyclerView == null) {
        break missingId;
      }

      // rootView and dialogWindow are the same FrameLayout; the earlier cast already throws
      // ClassCastException if the root passed to bind is of another type.
      return new ControllerClusterItemsBinding((FrameLayout) rootView, dialogWindow,
          unitsRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
