/*
 * Binds the controller_fullscreen_video layout: a CoordinatorLayout root with an app bar and
 * toolbar, a StreamingViewFullScreen for the stream, play, pause and map icons, and footer and
 * layout ConstraintLayouts. It also includes the map area of container, border, clicker and close
 * card with its image. inflate creates the tree and hands its root to bind, which resolves
 * thirteen children by id in declaration order. bind calls the private constructor only if each
 * child exists; the first missing one ends the search and is thrown as a NullPointerException
 * naming its resource.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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
import com.jalberix.wialon.presentation.support.views.streaming.StreamingViewFullScreen;

public final class ControllerFullscreenVideoBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ConstraintLayout footer;

  /**
   * This field is typed as the app's StreamingViewFullScreen, and the lookup in bind casts to that
   * type. A different view class under this id fails with ClassCastException rather than the
   * missing-view error.
   */
  @NonNull
  public final StreamingViewFullScreen fullScreenStreamView;

  @NonNull
  public final ImageView imageMapClose;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final FrameLayout mapBorder;

  /**
   * mapClose is the CardView wrapper and imageMapClose is a separate ImageView; bind requires both
   * ids to exist.
   */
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
  public final Toolbar toolbar;

  /**
   * Only bind calls this, after every lookup has succeeded. All fields are final, so the
   * references stay fixed for the binding's lifetime, and a re-inflated layout needs a new
   * binding.
   */
  private ControllerFullscreenVideoBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull ConstraintLayout footer,
      @NonNull StreamingViewFullScreen fullScreenStreamView, @NonNull ImageView imageMapClose,
      @NonNull ConstraintLayout layout, @NonNull FrameLayout mapBorder, @NonNull CardView mapClose,
      @NonNull FrameLayout mapContainer, @NonNull RelativeLayout mapContainerClicker,
      @NonNull AppCompatImageView mapIcon, @NonNull AppCompatImageView pauseIcon,
      @NonNull AppCompatImageView playIcon, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.footer = footer;
    this.fullScreenStreamView = fullScreenStreamView;
    this.imageMapClose = imageMapClose;
    this.layout = layout;
    this.mapBorder = mapBorder;
    this.mapClose = mapClose;
    this.mapContainer = mapContainer;
    this.mapContainerClicker = mapContainerClicker;
    this.mapIcon = mapIcon;
    this.pauseIcon = pauseIcon;
    this.playIcon = playIcon;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerFullscreenVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // This is a shortcut for a detached tree, with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerFullscreenVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from returning parent. Attachment is done by hand below, so
    // bind always receives the layout's own root.
    View root = inflater.inflate(R.layout.controller_fullscreen_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerFullscreenVideoBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block and is reported by its id.
    int id;
    // Views are checked in the same order as the constructor's parameters, and this order decides
    // which id is reported when several are missing.
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.footer;
      ConstraintLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.fullScreenStreamView;
      StreamingViewFullScreen fullScreenStreamView = ViewBindings.findChildViewById(rootView, id);
      if (fullScreenStreamView == null) {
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

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast only after the thirteen lookups, and the binding's getRoot() returns this
      // same CoordinatorLayout.
      return new ControllerFullscreenVideoBinding((CoordinatorLayout) rootView, appBar, footer,
          fullScreenStreamView, imageMapClose, layout, mapBorder, mapClose, mapContainer,
          mapContainerClicker, mapIcon, pauseIcon, playIcon, toolbar);
    }
    // For example, if both mapIcon and toolbar are absent, the search stops at mapIcon, the tenth
    // check, so only mapIcon's resource name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
