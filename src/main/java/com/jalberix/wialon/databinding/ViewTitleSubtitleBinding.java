/*
 * Gives typed access to a title and subtitle layout: a root ConstraintLayout holding two
 * AppCompatImageViews, three TextViews and two plain Views. inflate builds the layout without
 * attaching it, adds it to a parent only if asked, and passes it to bind, which can also wrap a
 * view built elsewhere. bind looks up the seven children by id in alphabetical field order and
 * throws a NullPointerException naming the first one it cannot find, so a returned binding always
 * has every field set.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wialon.R;

public final class ViewTitleSubtitleBinding implements ViewBinding {
  /**
   * The layout root, separate from the seven children held in the public fields.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView arrowImageView;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final AppCompatImageView iconImageView;

  @NonNull
  public final TextView selectedGeoGroupsCounterTextView;

  @NonNull
  public final TextView subtitleTextView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final View topDivider;

  private ViewTitleSubtitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView arrowImageView, @NonNull View bottomDivider,
      @NonNull AppCompatImageView iconImageView,
      @NonNull TextView selectedGeoGroupsCounterTextView, @NonNull TextView subtitleTextView,
      @NonNull TextView titleTextView, @NonNull View topDivider) {
    this.rootView = rootView;
    this.arrowImageView = arrowImageView;
    this.bottomDivider = bottomDivider;
    this.iconImageView = iconImageView;
    this.selectedGeoGroupsCounterTextView = selectedGeoGroupsCounterTextView;
    this.subtitleTextView = subtitleTextView;
    this.titleTextView = titleTextView;
    this.topDivider = topDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTitleSubtitleBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is built detached and gets no LayoutParams from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTitleSubtitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so that a given parent only provides layout params; when attachToParent is
    // true, parent must not be null because addView is called on it.
    View root = inflater.inflate(R.layout.view_title_subtitle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTitleSubtitleBinding bind(@NonNull View rootView) {
    // On a missing child, id holds its resource id for the error below.
    int id;
    // Each break leaves id at the view that failed, and the code after the block reports that id.
    missingId: {
      id = R.id.arrowImageView;
      // The seven lookups search below rootView, so the root's own id is never matched here.
      AppCompatImageView arrowImageView = ViewBindings.findChildViewById(rootView, id);
      if (arrowImageView == null) {
        break missingId;
      }

      id = R.id.bottomDivider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.iconImageView;
      AppCompatImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      // Checked after both image views and the bottom divider, so if those are also missing, this
      // one is never reached.
      id = R.id.selectedGeoGroupsCounterTextView;
      TextView selectedGeoGroupsCounterTextView = ViewBindings.findChildViewById(rootView, id);
      if (selectedGeoGroupsCounterTextView == null) {
        break missingId;
      }

      id = R.id.subtitleTextView;
      TextView subtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.topDivider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      // The cast needs the root to be a ConstraintLayout; a different root type throws
      // ClassCastException here even though every child was found.
      return new ViewTitleSubtitleBinding((ConstraintLayout) rootView, arrowImageView, bottomDivider,
          iconImageView, selectedGeoGroupsCounterTextView, subtitleTextView, titleTextView,
          topDivider);
    }
    // If subtitleTextView and titleTextView are both absent, id equals R.id.subtitleTextView here
    // because subtitleTextView is checked first, and the message ends in id/subtitleTextView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
