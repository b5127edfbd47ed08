/*
 * Wraps the inflated controller_playback layout, whose root is a ConstraintLayout, with typed
 * references to twenty views. Nineteen of them are found by id under the root. The twentieth,
 * reportsConstraint, is the root itself. The inflate overloads create the tree and pass its root
 * to bind. bind performs each lookup in order, stops at the first one that returns null, and
 * throws naming that id. Because of this, a binding exists only when every field is non-null.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wialon.R;
import com.jalberix.wialon.presentation.support.views.TitleSubtitleView;

public final class ControllerPlaybackBinding implements ViewBinding {
  /**
   * Same object as reportsConstraint, since bind passes the cast root for both parameters.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as plain View, so any view type with this id passes the lookup. The same holds for
   * topCalendarDivider.
   */
  @NonNull
  public final View calendarBottomDivider;

  @NonNull
  public final AppCompatImageView calendarIconImageView;

  @NonNull
  public final FrameLayout calendarPlayback;

  @NonNull
  public final TextView calendarTextView;

  /**
   * Typed as the app's own TitleSubtitleView, so the view with this id in the layout must be that
   * class or a subclass, or the assignment cast in bind fails.
   */
  @NonNull
  public final TitleSubtitleView cameraView;

  @NonNull
  public final TextView dateTextView;

  @NonNull
  public final LinearLayout dates;

  @NonNull
  public final TextView fromTextView;

  @NonNull
  public final TextView fromTimeTextView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final AppCompatImageButton moreButton;

  @NonNull
  public final FrameLayout noData;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final FrameLayout progressFrame;

  /**
   * Not looked up; bind sets it to the root view, so it and getRoot return the same instance.
   */
  @NonNull
  public final ConstraintLayout reportsConstraint;

  @NonNull
  public final Button requestButton;

  /**
   * Although named like a divider, this is a ConstraintLayout child and must have that type in the
   * layout.
   */
  @NonNull
  public final ConstraintLayout separator;

  @NonNull
  public final TextView toTextView;

  @NonNull
  public final TextView toTimeTextView;

  @NonNull
  public final View topCalendarDivider;

  /**
   * Private, and reached only from bind once all lookups have succeeded. It performs no null
   * checks itself.
   */
  private ControllerPlaybackBinding(@NonNull ConstraintLayout rootView,
      @NonNull View calendarBottomDivider, @NonNull AppCompatImageView calendarIconImageView,
      @NonNull FrameLayout calendarPlayback, @NonNull TextView calendarTextView,
      @NonNull TitleSubtitleView cameraView, @NonNull TextView dateTextView,
      @NonNull LinearLayout dates, @NonNull TextView fromTextView,
      @NonNull TextView fromTimeTextView, @NonNull LinearLayout linearLayout,
      @NonNull AppCompatImageButton moreButton, @NonNull FrameLayout noData,
      @NonNull ProgressBar progress, @NonNull FrameLayout progressFrame,
      @NonNull ConstraintLayout reportsConstraint, @NonNull Button requestButton,
      @NonNull ConstraintLayout separator, @NonNull TextView toTextView,
      @NonNull TextView toTimeTextView, @NonNull View topCalendarDivider) {
    this.rootView = rootView;
    this.calendarBottomDivider = calendarBottomDivider;
    this.calendarIconImageView = calendarIconImageView;
    this.calendarPlayback = calendarPlayback;
    this.calendarTextView = calendarTextView;
    this.cameraView = cameraView;
    this.dateTextView = dateTextView;
    this.dates = dates;
    this.fromTextView = fromTextView;
    this.fromTimeTextView = fromTimeTextView;
    this.linearLayout = linearLayout;
    this.moreButton = moreButton;
    this.noData = noData;
    this.progress = progress;
    this.progressFrame = progressFrame;
    this.reportsConstraint = reportsConstraint;
    this.requestButton = requestButton;
    this.separator = separator;
    this.toTextView = toTextView;
    this.toTimeTextView = toTimeTextView;
    this.topCalendarDivider = topCalendarDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerPlaybackBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the tree detached with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerPlaybackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root rather than parent, giving
    // bind the view it expects.
    View root = inflater.inflate(R.layout.controller_playback, parent, false);
    if (attachToParent) {
      // Manual attachment when attachToParent is true; parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerPlaybackBinding bind(@NonNull View rootView) {
    int id;
    // Every null lookup breaks out of this labelled block to the throw, and id keeps the last
    // identifier tried. So if noData is the first view absent, the message names noData, even if
    // views checked later are also absent.
    missingId: {
      id = R.id.calendarBottomDivider;
      View calendarBottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (calendarBottomDivider == null) {
        break missingId;
      }

      id = R.id.calendarIconImageView;
      AppCompatImageView calendarIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (calendarIconImageView == null) {
        break missingId;
      }

      id = R.id.calendarPlayback;
      FrameLayout calendarPlayback = ViewBindings.findChildViewById(rootView, id);
      if (calendarPlayback == null) {
        break missingId;
      }

      id = R.id.calendarTextView;
      TextView calendarTextView = ViewBindings.findChildViewById(rootView, id);
      if (calendarTextView == null) {
        break missingId;
      }

      id = R.id.cameraView;
      TitleSubtitleView cameraView = ViewBindings.findChildViewById(rootView, id);
      if (cameraView == null) {
        break missingId;
      }

      id = R.id.dateTextView;
      TextView dateTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateTextView == null) {
        break missingId;
      }

      id = R.id.dates;
      LinearLayout dates = ViewBindings.findChildViewById(rootView, id);
      if (dates == null) {
        break missingId;
      }

      id = R.id.fromTextView;
      TextView fromTextView = ViewBindings.findChildViewById(rootView, id);
      if (fromTextView == null) {
        break missingId;
      }

      id = R.id.fromTimeTextView;
      TextView fromTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (fromTimeTextView == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.moreButton;
      AppCompatImageButton moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.noData;
      FrameLayout noData = ViewBindings.findChildViewById(rootView, id);
      if (noData == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.progressFrame;
      FrameLayout progressFrame = ViewBindings.findChildViewById(rootView, id);
      if (progressFrame == null) {
        break missingId;
      }

      // The root carries this view's id, so no lookup is needed and no break can happen here. The
      // cast runs before the remaining lookups, so a root that is not a ConstraintLayout throws
      // ClassCastException even when later children are missing.
      ConstraintLayout reportsConstraint = (ConstraintLayout) rootView;

      id = R.id.requestButton;
      Button requestButton = ViewBindings.findChildViewById(rootView, id);
      if (requestButton == null) {
        break missingId;
      }

      id = R.id.separator;
      // The lookup result is cast on assignment, so a view with this id that is not a
      // ConstraintLayout throws ClassCastException instead of breaking.
      ConstraintLayout separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.toTextView;
      TextView toTextView = ViewBindings.findChildViewById(rootView, id);
      if (toTextView == null) {
        break missingId;
      }

      id = R.id.toTimeTextView;
      TextView toTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (toTimeTextView == null) {
        break missingId;
      }

      id = R.id.topCalendarDivider;
      View topCalendarDivider = ViewBindings.findChildViewById(rootView, id);
      if (topCalendarDivider == null) {
        break missingId;
      }

      // rootView is cast again here. Both this argument and reportsConstraint end up referring to
      // the same root object.
      return new ControllerPlaybackBinding((ConstraintLayout) rootView, calendarBottomDivider,
          calendarIconImageView, calendarPlayback, calendarTextView, cameraView, dateTextView, dates,
          fromTextView, fromTimeTextView, linearLayout, moreButton, noData, progress,
          progressFrame, reportsConstraint, requestButton, separator, toTextView, toTimeTextView,
          topCalendarDivider);
    }
    // getResourceName turns the failed id into its package:id/name form for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
