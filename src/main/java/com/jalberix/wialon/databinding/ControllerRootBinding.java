/*
 * Binds a root layout, a FrameLayout wrapping one child whose own views are bound by
 * ContentRootBinding. bind finds that child by id, passes it to ContentRootBinding.bind, and
 * stores the resulting nested binding next to the root.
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

public final class ControllerRootBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ContentRootBinding contentRoot;

  @NonNull
  public final FrameLayout root;

  private ControllerRootBinding(@NonNull FrameLayout rootView, @NonNull ContentRootBinding contentRoot,
      @NonNull FrameLayout root) {
    this.rootView = rootView;
    this.contentRoot = contentRoot;
    this.root = root;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerRootBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerRootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.controller_root, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerRootBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.contentRoot;
      View contentRoot = ViewBindings.findChildViewById(rootView, id);
      if (contentRoot == null) {
        break missingId;
      }
      // Only the found child view is passed on, so the nested binding starts from that subtree
      // rather than from the outer root.
      ContentRootBinding binding_contentRoot = ContentRootBinding.bind(contentRoot);

      // The root field and getRoot return the same FrameLayout, so no lookup is needed for it.
      FrameLayout root = (FrameLayout) rootView;

      return new ControllerRootBinding((FrameLayout) rootView, binding_contentRoot, root);
    }
    // Only the contentRoot lookup can reach this line, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
