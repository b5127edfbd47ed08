/*
 * Binds the controller_video_files_delete layout to typed fields under a ConstraintLayout root: a
 * toolbar, a files list, a select-all CheckBox, a selected-count text, a no-data text, a delete
 * ImageView and a progress frame. Every route to an instance passes through bind, which looks up
 * the seven views in a fixed order. If one is missing, bind throws a NullPointerException naming
 * the first one absent. The private constructor just stores the views, and getRoot hands back the
 * root so it can be added to a screen.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wialon.R;

public final class ControllerVideoFilesDeleteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This field is typed as FrameLayout and is looked up by its own id, deleteFilesProgressBar, not
   * by the progressBar id that the other bindings use.
   */
  @NonNull
  public final FrameLayout deleteFilesProgressBar;

  @NonNull
  public final ImageView deleteSelected;

  @NonNull
  public final RecyclerView filesRecycler;

  @NonNull
  public final TextView noDataTextView;

  @NonNull
  public final CheckBox selectAll;

  @NonNull
  public final TextView selectedCount;

  @NonNull
  public final Toolbar toolbar;

  private ControllerVideoFilesDeleteBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout deleteFilesProgressBar, @NonNull ImageView deleteSelected,
      @NonNull RecyclerView filesRecycler, @NonNull TextView noDataTextView,
      @NonNull CheckBox selectAll, @NonNull TextView selectedCount, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.deleteFilesProgressBar = deleteFilesProgressBar;
    this.deleteSelected = deleteSelected;
    this.filesRecycler = filesRecycler;
    this.noDataTextView = noDataTextView;
    this.selectAll = selectAll;
    this.selectedCount = selectedCount;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses a null parent, so no layout params are built for the root and it is not attached; callers
   * add it themselves.
   */
  @NonNull
  public static ControllerVideoFilesDeleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerVideoFilesDeleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, inflate returns the inflated root; with true, it would return parent, and bind
    // would then search parent's tree instead.
    View root = inflater.inflate(R.layout.controller_video_files_delete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerVideoFilesDeleteBinding bind(@NonNull View rootView) {
    int id;
    // If toolbar is the only view absent, all six earlier lookups succeed, id ends as
    // R.id.toolbar, and the message names toolbar.
    missingId: {
      id = R.id.deleteFilesProgressBar;
      FrameLayout deleteFilesProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (deleteFilesProgressBar == null) {
        break missingId;
      }

      id = R.id.deleteSelected;
      ImageView deleteSelected = ViewBindings.findChildViewById(rootView, id);
      if (deleteSelected == null) {
        break missingId;
      }

      id = R.id.filesRecycler;
      RecyclerView filesRecycler = ViewBindings.findChildViewById(rootView, id);
      if (filesRecycler == null) {
        break missingId;
      }

      id = R.id.noDataTextView;
      TextView noDataTextView = ViewBindings.findChildViewById(rootView, id);
      if (noDataTextView == null) {
        break missingId;
      }

      id = R.id.selectAll;
      CheckBox selectAll = ViewBindings.findChildViewById(rootView, id);
      if (selectAll == null) {
        break missingId;
      }

      id = R.id.selectedCount;
      TextView selectedCount = ViewBindings.findChildViewById(rootView, id);
      if (selectedCount == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast needs a ConstraintLayout root and runs only after all seven lookups have
      // succeeded.
      return new ControllerVideoFilesDeleteBinding((ConstraintLayout) rootView,
          deleteFilesProgressBar, deleteSelected, filesRecycler, noDataTextView, selectAll,
          selectedCount, toolbar);
    }
    // getResourceName turns the int id into a name of the form package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
