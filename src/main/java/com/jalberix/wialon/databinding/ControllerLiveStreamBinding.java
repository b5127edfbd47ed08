/*
 * Binds the controller_live_stream layout: a LinearLayout root with a list of streams and a
 * FrameLayout map container. Both inflate paths go through bind, which resolves the two children
 * once and stores them in final fields. If the root lacks either id, bind throws and names the
 * missing view instead of returning a binding.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.jalberix.wialon.R;

/**
 * Binding for R.layout.controller_live_stream.
 */
public final class ControllerLiveStreamBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView streamsRecycler;

  @NonNull
  public final FrameLayout mapContainer;

  private ControllerLiveStreamBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView streamsRecycler, @NonNull FrameLayout mapContainer) {
    this.rootView = rootView;
    this.streamsRecycler = streamsRecycler;
    this.mapContainer = mapContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerLiveStreamBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to provide layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerLiveStreamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is asked not to attach; the addView below does that only when attachToParent is
    // true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.controller_live_stream, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerLiveStreamBinding bind(@NonNull View rootView) {
    int id;
    // A lookup that returns null breaks out of the block with id still set to its id, so the
    // message names the first view not found.
    missingId: {
      id = R.id.streamsRecycler;
      RecyclerView streamsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (streamsRecycler == null) {
        break missingId;
      }

      id = R.id.mapContainer;
      FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      // The root passed to bind must be a LinearLayout; any other view type throws
      // ClassCastException here.
      return new ControllerLiveStreamBinding((LinearLayout) rootView, streamsRecycler, mapContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
