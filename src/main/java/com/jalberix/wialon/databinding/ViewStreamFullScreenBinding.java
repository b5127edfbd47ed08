/*
 * Gives typed access to the full-screen stream layout: a root ConstraintLayout containing a
 * progress bar and a VideoView. inflate creates the layout unattached, adds it to the parent only
 * on request, and passes it to bind, which can also wrap an existing view. bind looks up the two
 * children by id and throws a NullPointerException naming the first one not found.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wialon.R;

public final class ViewStreamFullScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar progress;

  /**
   * Not a separate child: it refers to the root view itself, set in bind without an id lookup.
   */
  @NonNull
  public final ConstraintLayout timelineRootView;

  @NonNull
  public final VideoView videoView;

  private ViewStreamFullScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar progress, @NonNull ConstraintLayout timelineRootView,
      @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.progress = progress;
    this.timelineRootView = timelineRootView;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewStreamFullScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewStreamFullScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only lends layout params here. A true attachToParent with a null parent
    // fails on addView.
    View root = inflater.inflate(R.layout.view_stream_full_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewStreamFullScreenBinding bind(@NonNull View rootView) {
    // On a missing child, id holds its resource id for the error below.
    int id;
    missingId: {
      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // Cannot be missing, since it is the root itself; the cast fails with ClassCastException if
      // the root is some other view type.
      ConstraintLayout timelineRootView = (ConstraintLayout) rootView;

      id = R.id.videoView;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      return new ViewStreamFullScreenBinding((ConstraintLayout) rootView, progress,
          timelineRootView, videoView);
    }
    // id holds R.id.progress or R.id.videoView, whichever lookup returned null first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
