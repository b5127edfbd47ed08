/*
 * Gives typed, final references to the views of the controller_fullscreen_video_files layout. Both
 * inflate overloads create the hierarchy and pass its root to bind. Bind searches under that root
 * for eighteen required ids in a fixed order and calls the private constructor only when every one
 * is found. The root itself must be a CoordinatorLayout, because bind casts it. If any id is
 * absent, bind throws a NullPointerException naming the resource of the first missing id, so a
 * binding never holds a null field.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.jalberix.wialon.R;
import com.jalberix.wialon.presentation.video.unitvideo.playback.TimelineView;

/**
 * Only bind can create an instance, since the constructor is private. The fields are assigned
 * once, so views swapped into the hierarchy later are not reflected here.
 */
public final class ControllerFullscreenVideoFilesBinding implements ViewBinding {
  /**
   * Kept private and handed out through getRoot, typed as the layout's outer CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final AppCompatImageView closeIcon;

  @NonNull
  public final AppCompatImageView cutIcon;

  @NonNull
  public final ConstraintLayout footer;

  @NonNull
  public final ImageView imageMapClose;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final FrameLayout mapBorder;

  @NonNull
  public final CardView mapClose;

  @NonNull
  public final FrameLayout mapContainer;

  @NonNull
  public final RelativeLayout mapContainerClicker;

  @NonNull
  public final AppCompatImageView mapIcon;

  @NonNull
  public final AppCompatImageView pauseIcon;

  @NonNull
  public final AppCompatImageView playIcon;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final AppCompatImageView saveIcon;

  /**
   * Typed as the app's TimelineView. If the view under this id is of another class, the assignment
   * in bind throws ClassCastException instead of the missing-view error.
   */
  @NonNull
  public final TimelineView timelineView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final VideoView videoView;

  /**
   * Receives views that bind has already found. The parameter order must match the argument list
   * at the single call in bind, because several parameters share a type (closeIcon and cutIcon,
   * for example), so a swap would still compile.
   */
  private ControllerFullscreenVideoFilesBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull AppCompatImageView closeIcon,
      @NonNull AppCompatImageView cutIcon, @NonNull ConstraintLayout footer,
      @NonNull ImageView imageMapClose, @NonNull ConstraintLayout layout,
      @NonNull FrameLayout mapBorder, @NonNull CardView mapClose,
      @NonNull FrameLayout mapContainer, @NonNull RelativeLayout mapContainerClicker,
      @NonNull AppCompatImageView mapIcon, @NonNull AppCompatImageView pauseIcon,
      @NonNull AppCompatImageView playIcon, @NonNull ProgressBar progress,
      @NonNull AppCompatImageView saveIcon, @NonNull TimelineView timelineView,
      @NonNull Toolbar toolbar, @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.closeIcon = closeIcon;
    this.cutIcon = cutIcon;
    this.footer = footer;
    this.imageMapClose = imageMapClose;
    this.layout = layout;
    this.mapBorder = mapBorder;
    this.mapClose = mapClose;
    this.mapContainer = mapContainer;
    this.mapContainerClicker = mapContainerClicker;
    this.mapIcon = mapIcon;
    this.pauseIcon = pauseIcon;
    this.playIcon = playIcon;
    this.progress = progress;
    this.saveIcon = saveIcon;
    this.timelineView = timelineView;
    this.toolbar = toolbar;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the same root object that bind received, not a new lookup.
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes have no parent to build LayoutParams from, so
   * callers who need them should use the three-argument form.
   */
  @NonNull
  public static ControllerFullscreenVideoFilesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because parent.addView is called on it
   * directly.
   */
  @NonNull
  public static ControllerFullscreenVideoFilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout's own root rather than parent.
    // Parent still supplies LayoutParams, and attaching is done by hand afterwards.
    View root = inflater.inflate(R.layout.controller_fullscreen_video_files, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also works on a view inflated elsewhere from this layout. Each child is found with
   * ViewBindings.findChildViewById under rootView.
   */
  @NonNull
  public static ControllerFullscreenVideoFilesBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // A break from this labeled block skips the return and falls through to the throw, with id
    // still holding the value of the failed lookup.
    missingId: {
      // Lookups run in this order, so if appBar and videoView are both absent, only appBar is
      // reported.
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.closeIcon;
      AppCompatImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.cutIcon;
      AppCompatImageView cutIcon = ViewBindings.findChildViewById(rootView, id);
      if (cutIcon == null) {
        break missingId;
      }

      id = R.id.footer;
      ConstraintLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.imageMapClose;
      ImageView imageMapClose = ViewBindings.findChildViewById(rootView, id);
      if (imageMapClose == null) {
        break missingId;
      }

      id = R.id.layout;
      ConstraintLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.mapBorder;
      FrameLayout mapBorder = ViewBindings.findChildViewById(rootView, id);
      if (mapBorder == null) {
        break missingId;
      }

      id = R.id.mapClose;
      CardView mapClose = ViewBindings.findChildViewById(rootView, id);
      if (mapClose == null) {
        break missingId;
      }

      id = R.id.mapContainer;
      FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      id = R.id.mapContainerClicker;
      RelativeLayout mapContainerClicker = ViewBindings.findChildViewById(rootView, id);
      if (mapContainerClicker == null) {
        break missingId;
      }

      id = R.id.mapIcon;
      AppCompatImageView mapIcon = ViewBindings.findChildViewById(rootView, id);
      if (mapIcon == null) {
        break missingId;
      }

      id = R.id.pauseIcon;
      AppCompatImageView pauseIcon = ViewBindings.findChildViewById(rootView, id);
      if (pauseIcon == null) {
        break missingId;
      }

      id = R.id.playIcon;
      AppCompatImageView playIcon = ViewBindings.findChildViewById(rootView, id);
      if (playIcon == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.saveIcon;
      AppCompatImageView saveIcon = ViewBindings.findChildViewById(rootView, id);
      if (saveIcon == null) {
        break missingId;
      }

      id = R.id.timelineView;
      TimelineView timelineView = ViewBindings.findChildViewById(rootView, id);
      if (timelineView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.videoView;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The cast of rootView comes after all lookups, so a root that is not a CoordinatorLayout
      // throws ClassCastException only once every child has been found.
      return new ControllerFullscreenVideoFilesBinding((CoordinatorLayout) rootView, appBar,
          closeIcon, cutIcon, footer, imageMapClose, layout, mapBorder, mapClose, mapContainer,
          mapContainerClicker, mapIcon, pauseIcon, playIcon, progress, saveIcon, timelineView,
          toolbar, videoView);
    }
    // getResourceName returns the package:type/entry form, which ends in id/footer when footer is
    // the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
