/*
 * Binds the controller_no_connection layout, whose CoordinatorLayout root holds three FrameLayout
 * containers, each paired with a TextView. inflate creates the view tree from the layout resource,
 * optionally adds it to a parent, and calls bind. bind finds all six children by id in a fixed
 * order and builds the binding from them. It throws NullPointerException naming the first id it
 * cannot find.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wialon.R;

public final class ControllerNoConnectionBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout errorLayout;

  @NonNull
  public final FrameLayout errorSuccessLayout;

  @NonNull
  public final TextView errorSuccessTextView;

  @NonNull
  public final TextView errorTextView;

  @NonNull
  public final FrameLayout noConnectionLayout;

  @NonNull
  public final TextView noConnectionTextView;

  private ControllerNoConnectionBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout errorLayout, @NonNull FrameLayout errorSuccessLayout,
      @NonNull TextView errorSuccessTextView, @NonNull TextView errorTextView,
      @NonNull FrameLayout noConnectionLayout, @NonNull TextView noConnectionTextView) {
    this.rootView = rootView;
    this.errorLayout = errorLayout;
    this.errorSuccessLayout = errorSuccessLayout;
    this.errorSuccessTextView = errorSuccessTextView;
    this.errorTextView = errorTextView;
    this.noConnectionLayout = noConnectionLayout;
    this.noConnectionTextView = noConnectionTextView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerNoConnectionBinding inflate(@NonNull LayoutInflater inflater) {
    // This is equivalent to inflating with a null parent and attachToParent false, so the caller
    // must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerNoConnectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets attachToRoot false, even when attachToParent is true, because
    // attaching happens in the explicit addView step that follows.
    View root = inflater.inflate(R.layout.controller_no_connection, parent, false);
    if (attachToParent) {
      // This step requires a non-null parent whenever attachToParent is true, otherwise addView
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerNoConnectionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups follow the order of the fields: errorLayout, errorSuccessLayout,
      // errorSuccessTextView, errorTextView, noConnectionLayout, noConnectionTextView. id always
      // holds the id currently being checked, so the code after the block can report it.
      id = R.id.errorLayout;
      // The result is cast to the declared type on assignment, so a view of another class under
      // this id throws ClassCastException rather than being reported as missing.
      FrameLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.errorSuccessLayout;
      FrameLayout errorSuccessLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorSuccessLayout == null) {
        break missingId;
      }

      id = R.id.errorSuccessTextView;
      TextView errorSuccessTextView = ViewBindings.findChildViewById(rootView, id);
      if (errorSuccessTextView == null) {
        break missingId;
      }

      id = R.id.errorTextView;
      TextView errorTextView = ViewBindings.findChildViewById(rootView, id);
      if (errorTextView == null) {
        break missingId;
      }

      id = R.id.noConnectionLayout;
      FrameLayout noConnectionLayout = ViewBindings.findChildViewById(rootView, id);
      if (noConnectionLayout == null) {
        break missingId;
      }

      id = R.id.noConnectionTextView;
      TextView noConnectionTextView = ViewBindings.findChildViewById(rootView, id);
      if (noConnectionTextView == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout only after every child is found. A root of another
      // type throws ClassCastException here.
      return new ControllerNoConnectionBinding((CoordinatorLayout) rootView, errorLayout,
          errorSuccessLayout, errorSuccessTextView, errorTextView, noConnectionLayout,
          noConnectionTextView);
    }
    // For example, if only noConnectionTextView is absent, id equals R.id.noConnectionTextView
    // when the block is left, and the message carries that full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
