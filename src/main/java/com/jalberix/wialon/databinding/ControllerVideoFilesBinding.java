/*
 * Binds the controller_video_files layout to typed fields for two RecyclerViews, a divider, a
 * progress frame and a MaterialButton, all found beneath a ConstraintLayout root. The inflate
 * overloads inflate without attaching, optionally add the root to parent, and then call bind. bind
 * looks the five views up in order and throws a NullPointerException naming the first absent id.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.jalberix.wialon.R;

public final class ControllerVideoFilesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView calendarVideoFiles;

  @NonNull
  public final View divider;

  @NonNull
  public final RecyclerView filesRecycler;

  @NonNull
  public final FrameLayout progressBar;

  @NonNull
  public final MaterialButton tagsButton;

  private ControllerVideoFilesBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView calendarVideoFiles, @NonNull View divider,
      @NonNull RecyclerView filesRecycler, @NonNull FrameLayout progressBar,
      @NonNull MaterialButton tagsButton) {
    this.rootView = rootView;
    this.calendarVideoFiles = calendarVideoFiles;
    this.divider = divider;
    this.filesRecycler = filesRecycler;
    this.progressBar = progressBar;
    this.tagsButton = tagsButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerVideoFilesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null. Inflating with false keeps the returned
   * view as the layout root, and parent still supplies its layout params.
   */
  @NonNull
  public static ControllerVideoFilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.controller_video_files, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerVideoFilesBinding bind(@NonNull View rootView) {
    int id;
    // A missing view breaks to the throw with id still set to it. If calendarVideoFiles and
    // divider are found but filesRecycler is not, the message carries filesRecycler's resource
    // name, and the later ids are never tried.
    missingId: {
      id = R.id.calendarVideoFiles;
      RecyclerView calendarVideoFiles = ViewBindings.findChildViewById(rootView, id);
      if (calendarVideoFiles == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.filesRecycler;
      RecyclerView filesRecycler = ViewBindings.findChildViewById(rootView, id);
      if (filesRecycler == null) {
        break missingId;
      }

      id = R.id.progressBar;
      FrameLayout progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tagsButton;
      // MaterialButton comes from the Material Components library. A view of another class under
      // tagsButton fails with ClassCastException at this assignment.
      MaterialButton tagsButton = ViewBindings.findChildViewById(rootView, id);
      if (tagsButton == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, and the cast happens only after every lookup
      // succeeds.
      return new ControllerVideoFilesBinding((ConstraintLayout) rootView, calendarVideoFiles,
          divider, filesRecycler, progressBar, tagsButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
