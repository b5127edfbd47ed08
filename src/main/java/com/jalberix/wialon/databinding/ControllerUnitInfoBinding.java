/*
 * Binds the controller_unit_info layout, whose root is a FrameLayout, to typed fields for a scroll
 * container, a progress frame, a list, a view named scrollDisabler and a TitleSubtitleView. The
 * inflate overloads produce the root and pass it to bind. bind looks up the five views in a fixed
 * order and throws a NullPointerException carrying the resource name of the first one that is
 * absent.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wialon.R;
import com.jalberix.wialon.presentation.support.views.TitleSubtitleView;

public final class ControllerUnitInfoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final NestedScrollView content;

  @NonNull
  public final FrameLayout progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final View scrollDisabler;

  @NonNull
  public final TitleSubtitleView sectionSettings;

  private ControllerUnitInfoBinding(@NonNull FrameLayout rootView,
      @NonNull NestedScrollView content, @NonNull FrameLayout progressBar,
      @NonNull RecyclerView recyclerView, @NonNull View scrollDisabler,
      @NonNull TitleSubtitleView sectionSettings) {
    this.rootView = rootView;
    this.content = content;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.scrollDisabler = scrollDisabler;
    this.sectionSettings = sectionSettings;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerUnitInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, so parent only supplies layout params. When attachToParent is
   * true, parent.addView is called, which needs a non-null parent.
   */
  @NonNull
  public static ControllerUnitInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.controller_unit_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerUnitInfoBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order decides the error. If content is present but recyclerView and sectionSettings
    // are absent, id is R.id.recyclerView at the break, and getResourceName reports it in
    // package:id/recyclerView form.
    missingId: {
      id = R.id.content;
      NestedScrollView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.progressBar;
      FrameLayout progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.scrollDisabler;
      View scrollDisabler = ViewBindings.findChildViewById(rootView, id);
      if (scrollDisabler == null) {
        break missingId;
      }

      id = R.id.sectionSettings;
      TitleSubtitleView sectionSettings = ViewBindings.findChildViewById(rootView, id);
      if (sectionSettings == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout; any other root type fails with
      // ClassCastException, but only after all five views were found.
      return new ControllerUnitInfoBinding((FrameLayout) rootView, content, progressBar,
          recyclerView, scrollDisabler, sectionSettings);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
