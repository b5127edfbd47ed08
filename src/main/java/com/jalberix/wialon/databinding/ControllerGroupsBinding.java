/*
 * Typed access to the controller_groups layout: a FrameLayout root, also exposed as controller,
 * holding an empty-list hint, a progress bar, a list and a plain View named scrollDisabler.
 * inflate builds the tree and calls bind, which finds the four children once in a fixed order and
 * throws on the first one that is absent. Because controller is the root itself, it is never
 * looked up and can never be the missing view.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.jalberix.wialon.R;
import com.jalberix.wialon.presentation.support.views.EmptyListHint;

/**
 * View binding for the controller_groups layout; every field is resolved once in bind and never null
 * afterwards.
 */
public final class ControllerGroupsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout controller;

  @NonNull
  public final EmptyListHint noGroupsHint;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * This field is declared only as View, so calls specific to a widget type need a cast.
   */
  @NonNull
  public final View scrollDisabler;

  private ControllerGroupsBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout controller, @NonNull EmptyListHint noGroupsHint, @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerView, @NonNull View scrollDisabler) {
    this.rootView = rootView;
    this.controller = controller;
    this.noGroupsHint = noGroupsHint;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.scrollDisabler = scrollDisabler;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerGroupsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is built without container layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerGroupsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView below, which runs only when attachToParent is true and then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.controller_groups, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerGroupsBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id still set.
    int id;
    missingId: {
      // Checked in the order noGroupsHint, progressBar, recyclerView, scrollDisabler; the earliest
      // absent view is the one named in the error.
      id = R.id.noGroupsHint;
      EmptyListHint noGroupsHint = ViewBindings.findChildViewById(rootView, id);
      if (noGroupsHint == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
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

      // controller is the root itself, so it cannot be missing.
      FrameLayout controller = (FrameLayout) rootView;

      // The root is cast to FrameLayout for both the root and controller fields, so bind accepts
      // only a FrameLayout root; the earlier cast already throws for any other type.
      return new ControllerGroupsBinding((FrameLayout) rootView, controller, noGroupsHint, progressBar, recyclerView, scrollDisabler);
    }
    // The numeric id of the missing view becomes its resource name so the exception names the
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
