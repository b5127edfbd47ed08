/*
 * Binds the item_stream_view layout, whose root is itself a StreamingView with no children to look
 * up. inflate reads the layout and passes the root to bind. bind checks for null, casts the root
 * once, and stores it under two names, so getRoot() and streamView always refer to the same
 * object.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalberix.wialon.R;
import com.jalberix.wialon.presentation.support.views.streaming.StreamingView;

/**
 * Binding class for simplifying views binding
 * Holds views and just return views by necessity
 */
public final class ItemStreamViewBinding implements ViewBinding {
  @NonNull
  private final StreamingView rootView;

  /**
   * Same instance as rootView, because the layout root is the streaming view and there is no
   * separate child to find.
   */
  @NonNull
  public final StreamingView streamView;

  private ItemStreamViewBinding(@NonNull StreamingView rootView,
      @NonNull StreamingView streamView) {
    this.rootView = rootView;
    this.streamView = streamView;
  }

  @Override
  @NonNull
  public StreamingView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStreamViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStreamViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_stream_view, parent, false);
    // parent must be non-null when attachToParent is true, because the inflater was told not to
    // attach and addView does it here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStreamViewBinding bind(@NonNull View rootView) {
    // Runtime guard for callers that ignore @NonNull; it fails with the parameter name rather than
    // later inside a cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout root is not a StreamingView, before any binding is
    // built.
    StreamingView streamView = (StreamingView) rootView;

    return new ItemStreamViewBinding((StreamingView) rootView, streamView);
  }
}
