/*
 * Holds direct references to the views of the controller_video_files_preview layout, so callers
 * need no repeated id lookups. Both inflate overloads build the view tree and hand its root to
 * bind. bind looks up fifteen child views by id in a fixed order, then passes them to the private
 * constructor together with the root cast to CoordinatorLayout. The first id that finds no view
 * ends bind with a NullPointerException naming that id, so a binding exists only when every listed
 * view was found.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wialon.R;
import com.jalberix.wialon.presentation.video.unitvideo.playback.TimelineView;

/**
 * Instances come only from bind, because the constructor is private and both inflate methods end
 * by calling bind.
 */
public final class ControllerVideoFilesPreviewBinding implements ViewBinding {
  /**
   * The tree's root view, returned by getRoot; it is the same object as
   * videoFilesPreviewCoordinator.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ConstraintLayout cameraSettingsConstraint;

  @NonNull
  public final AppCompatImageView closeIcon;

  @NonNull
  public final AppCompatImageView cutIcon;

  @NonNull
  public final FrameLayout filePreviewProgressBar;

  @NonNull
  public final ConstraintLayout footer;

  @NonNull
  public final ConstraintLayout footerDisabler;

  @NonNull
  public final FrameLayout mapContainer;

  @NonNull
  public final AppCompatImageView mapIcon;

  @NonNull
  public final AppCompatImageView pauseIcon;

  @NonNull
  public final AppCompatImageView playIcon;

  @NonNull
  public final AppCompatImageView saveIcon;

  @NonNull
  public final TimelineView timelineView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView videoCamButton;

  /**
   * Not looked up by id: bind assigns the root itself here, so this field and getRoot return one
   * object.
   */
  @NonNull
  public final CoordinatorLayout videoFilesPreviewCoordinator;

  @NonNull
  public final RecyclerView videoFilesRecycler;

  /**
   * Stores each reference unchanged; bind has already checked every looked-up argument against
   * null, so the NonNull markers hold.
   */
  private ControllerVideoFilesPreviewBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ConstraintLayout cameraSettingsConstraint,
      @NonNull AppCompatImageView closeIcon, @NonNull AppCompatImageView cutIcon,
      @NonNull FrameLayout filePreviewProgressBar, @NonNull ConstraintLayout footer,
      @NonNull ConstraintLayout footerDisabler, @NonNull FrameLayout mapContainer,
      @NonNull AppCompatImageView mapIcon, @NonNull AppCompatImageView pauseIcon,
      @NonNull AppCompatImageView playIcon, @NonNull AppCompatImageView saveIcon,
      @NonNull TimelineView timelineView, @NonNull Toolbar toolbar,
      @NonNull ImageView videoCamButton, @NonNull CoordinatorLayout videoFilesPreviewCoordinator,
      @NonNull RecyclerView videoFilesRecycler) {
    this.rootView = rootView;
    this.cameraSettingsConstraint = cameraSettingsConstraint;
    this.closeIcon = closeIcon;
    this.cutIcon = cutIcon;
    this.filePreviewProgressBar = filePreviewProgressBar;
    this.footer = footer;
    this.footerDisabler = footerDisabler;
    this.mapContainer = mapContainer;
    this.mapIcon = mapIcon;
    this.pauseIcon = pauseIcon;
    this.playIcon = playIcon;
    this.saveIcon = saveIcon;
    this.timelineView = timelineView;
    this.toolbar = toolbar;
    this.videoCamButton = videoCamButton;
    this.videoFilesPreviewCoordinator = videoFilesPreviewCoordinator;
    this.videoFilesRecycler = videoFilesRecycler;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument inflate with no parent and no attaching, so the root receives
   * no layout parameters from a parent.
   */
  @NonNull
  public static ControllerVideoFilesPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because parent.addView is then called on
   * it directly.
   */
  @NonNull
  public static ControllerVideoFilesPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build the root's layout parameters for parent
    // without attaching it; attaching is done below by addView, before bind runs.
    View root = inflater.inflate(R.layout.controller_video_files_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Takes an already inflated root, which must be a CoordinatorLayout or the casts below throw
   * ClassCastException. Each found view is assigned to its declared type, so a view with the right
   * id but another class also fails with ClassCastException.
   */
  @NonNull
  public static ControllerVideoFilesPreviewBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the exception below, reporting its id.
    int id;
    missingId: {
      // id is reassigned before each lookup so that, on a break, it holds the id of the view that
      // was not found; for example, if footer is absent, the four earlier lookups succeed and the
      // message names footer.
      id = R.id.cameraSettingsConstraint;
      ConstraintLayout cameraSettingsConstraint = ViewBindings.findChildViewById(rootView, id);
      if (cameraSettingsConstraint == null) {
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

      id = R.id.filePreviewProgressBar;
      FrameLayout filePreviewProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (filePreviewProgressBar == null) {
        break missingId;
      }

      id = R.id.footer;
      ConstraintLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.footerDisabler;
      ConstraintLayout footerDisabler = ViewBindings.findChildViewById(rootView, id);
      if (footerDisabler == null) {
        break missingId;
      }

      id = R.id.mapContainer;
      FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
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

      id = R.id.videoCamButton;
      ImageView videoCamButton = ViewBindings.findChildViewById(rootView, id);
      if (videoCamButton == null) {
        break missingId;
      }

      // The root is used directly and no id is set here, so a break can never report this field.
      CoordinatorLayout videoFilesPreviewCoordinator = (CoordinatorLayout) rootView;

      id = R.id.videoFilesRecycler;
      RecyclerView videoFilesRecycler = ViewBindings.findChildViewById(rootView, id);
      if (videoFilesRecycler == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups returned non-null views.
      return new ControllerVideoFilesPreviewBinding((CoordinatorLayout) rootView,
          cameraSettingsConstraint, closeIcon, cutIcon, filePreviewProgressBar, footer,
          footerDisabler, mapContainer, mapIcon, pauseIcon, playIcon, saveIcon, timelineView,
          toolbar, videoCamButton, videoFilesPreviewCoordinator, videoFilesRecycler);
    }
    // getResourceName turns the numeric id left in id into its package:type/name form, which is
    // appended to the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
