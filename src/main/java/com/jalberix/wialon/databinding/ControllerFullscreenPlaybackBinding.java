/*
 * Holds typed references to the views of the controller_fullscreen_playback layout under a
 * CoordinatorLayout root. These are an app bar and toolbar, a VideoView with a TimelineView, play,
 * pause, cut, save, close and map icons, a progress bar, footer and layout ConstraintLayouts, and
 * a map area made of a container, border, clicker and close card. Both inflate overloads funnel
 * into bind, which checks eighteen ids one after another and builds the binding only when all are
 * present. The first absent id stops the checks and is reported by resource name, so the ids after
 * it go unchecked.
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

public final class ControllerFullscreenPlaybackBinding implements ViewBinding {
  /**
   * This is reached only through getRoot(). bind takes it as given and checks only its descendants
   * by id.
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
   * TimelineView is an app class, and bind assigns the found view to this type. The layout must
   * therefore declare that class or a subclass under this id, or bind throws ClassCastException.
   */
  @NonNull
  public final TimelineView timelineView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final VideoView videoView;

  /**
   * The constructor is private, so instances come only from bind, which makes sure every argument
   * is non-null before calling. Arguments must follow the declared order: several share the
   * AppCompatImageView type, so swapping two of them would still compile but bind the wrong icons.
   */
  private ControllerFullscreenPlaybackBinding(@NonNull CoordinatorLayout rootView,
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
    return rootView;
  }

  @NonNull
  public static ControllerFullscreenPlaybackBinding inflate(@NonNull LayoutInflater inflater) {
    // This is a shortcut for a detached tree: no parent supplies layout params and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerFullscreenPlaybackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout params here. Attachment happens below so that bind
    // sees the inflated root, which the inflater would otherwise replace with parent as its return
    // value.
    View root = inflater.inflate(R.layout.controller_fullscreen_playback, parent, false);
    if (attachToParent) {
      // Precondition: a true attachToParent needs a non-null parent, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerFullscreenPlaybackBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block and is reported by its id.
    int id;
    // Each step sets id before its lookup, so after a break id holds exactly the view that was
    // missing.
    missingId: {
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

      // Here progress is a real ProgressBar, unlike the FrameLayout type used for the progress
      // view in the event map binding.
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

      // This is reached only when all eighteen lookups returned views. The root cast happens here,
      // so a root of another type throws ClassCastException after the lookups rather than before
      // them.
      return new ControllerFullscreenPlaybackBinding((CoordinatorLayout) rootView, appBar, closeIcon,
          cutIcon, footer, imageMapClose, layout, mapBorder, mapClose, mapContainer,
          mapContainerClicker, mapIcon, pauseIcon, playIcon, progress, saveIcon, timelineView,
          toolbar, videoView);
    }
    // For example, a layout lacking only saveIcon passes fourteen checks and breaks at the
    // fifteenth with id set to R.id.saveIcon. The exception message then ends with that entry's
    // name in package:id/saveIcon form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
