/*
 * Gives typed access to the full-screen playback layout: a root ConstraintLayout holding a
 * progress bar and a VideoView. inflate builds the layout detached, optionally adds it to a
 * parent, and hands it to bind; bind can also wrap a view built elsewhere. bind finds both
 * children by id and throws a NullPointerException naming the first one missing.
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

public final class ViewPlaybackFullScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar progress;

  /**
   * The same object as the root: bind sets it from rootView without looking up any id.
   */
  @NonNull
  public final ConstraintLayout timelineRootView;

  @NonNull
  public final VideoView videoView;

  private ViewPlaybackFullScreenBinding(@NonNull ConstraintLayout rootView,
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
  public static ViewPlaybackFullScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPlaybackFullScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false here. Adding to parent is done below only when asked, and that needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.view_playback_full_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPlaybackFullScreenBinding bind(@NonNull View rootView) {
    // On a missing child, id holds its resource id for the error below.
    int id;
    missingId: {
      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // No lookup is done, so this view can never be missing. The cast throws ClassCastException
      // if the root is not a ConstraintLayout.
      ConstraintLayout timelineRootView = (ConstraintLayout) rootView;

      id = R.id.videoView;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      return new ViewPlaybackFullScreenBinding((ConstraintLayout) rootView, progress,
          timelineRootView, videoView);
    }
    // Reached only through a break, with id still holding whichever of progress or videoView was
    // not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
