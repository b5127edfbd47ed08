/*
 * Gives typed access to a stream video layout: a root ConstraintLayout with a TextView, an
 * ImageView, a FrameLayout, a ProgressBar and a VideoView, plus timelineRootView, which is the
 * root again. inflate builds the layout detached, adds it to a parent only when asked, and passes
 * it to bind; bind also accepts a view built elsewhere. bind looks up five children by id in a
 * fixed order and throws a NullPointerException naming the first one absent, so every field of a
 * returned binding is set.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wialon.R;

public final class ViewStreamVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView camNameTextView;

  @NonNull
  public final ImageView playButton;

  @NonNull
  public final FrameLayout playButtonOverlay;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Refers to the root itself, not to a child found by id.
   */
  @NonNull
  public final ConstraintLayout timelineRootView;

  @NonNull
  public final VideoView videoView;

  private ViewStreamVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView camNameTextView, @NonNull ImageView playButton,
      @NonNull FrameLayout playButtonOverlay, @NonNull ProgressBar progressBar,
      @NonNull ConstraintLayout timelineRootView, @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.camNameTextView = camNameTextView;
    this.playButton = playButton;
    this.playButtonOverlay = playButtonOverlay;
    this.progressBar = progressBar;
    this.timelineRootView = timelineRootView;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewStreamVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root unattached and without LayoutParams from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewStreamVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so that attaching stays under this method's control; with attachToParent
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.view_stream_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewStreamVideoBinding bind(@NonNull View rootView) {
    // On a missing child, id holds its resource id for the error below.
    int id;
    missingId: {
      id = R.id.camNameTextView;
      TextView camNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (camNameTextView == null) {
        break missingId;
      }

      id = R.id.playButton;
      ImageView playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.playButtonOverlay;
      FrameLayout playButtonOverlay = ViewBindings.findChildViewById(rootView, id);
      if (playButtonOverlay == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // No lookup, so this step can never break out; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      ConstraintLayout timelineRootView = (ConstraintLayout) rootView;

      id = R.id.videoView;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // Five children were looked up, and one field is the root itself, so the root appears twice
      // among the arguments.
      return new ViewStreamVideoBinding((ConstraintLayout) rootView, camNameTextView, playButton,
          playButtonOverlay, progressBar, timelineRootView, videoView);
    }
    // If only progressBar is missing, camNameTextView, playButton and playButtonOverlay were
    // found, id equals R.id.progressBar here, and videoView is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
