/*
 * Wraps a layout whose root is itself a VideoFilesView and exposes that view under two names,
 * getRoot and videoFilesView, which always refer to the same object. The layout has no child views
 * to look up, so bind only checks for null and casts. A root of any other type throws
 * ClassCastException.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalberix.wialon.R;
import com.jalberix.wialon.presentation.support.views.videofiles.VideoFilesView;

public final class ItemVideoFilesViewBinding implements ViewBinding {
  @NonNull
  private final VideoFilesView rootView;

  @NonNull
  public final VideoFilesView videoFilesView;

  private ItemVideoFilesViewBinding(@NonNull VideoFilesView rootView,
      @NonNull VideoFilesView videoFilesView) {
    this.rootView = rootView;
    this.videoFilesView = videoFilesView;
  }

  @Override
  @NonNull
  public VideoFilesView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVideoFilesViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVideoFilesViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_video_files_view, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent makes addView throw a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVideoFilesViewBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass the cast without error and produce a binding whose
    // @NonNull root is null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    VideoFilesView videoFilesView = (VideoFilesView) rootView;

    return new ItemVideoFilesViewBinding((VideoFilesView) rootView, videoFilesView);
  }
}
