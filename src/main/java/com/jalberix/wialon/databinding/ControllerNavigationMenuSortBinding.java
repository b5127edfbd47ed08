/*
 * Gives typed access to the seven child views of the controller_navigation_menu_sort layout: a
 * toolbar, three text views, a hidden-state container, a scroll view and a recycler view. inflate
 * builds the tree from the layout resource and defers to bind. bind resolves each child by id in
 * declaration order and wraps them together with the CoordinatorLayout root. Callers read the
 * public fields and use getRoot for the view to display or attach.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wialon.R;

public final class ControllerNavigationMenuSortBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView dragInfoText;

  @NonNull
  public final ConstraintLayout hiddenLayout;

  @NonNull
  public final TextView hiddenText;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final Toolbar toolbar;

  private ControllerNavigationMenuSortBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView dragInfoText, @NonNull ConstraintLayout hiddenLayout,
      @NonNull TextView hiddenText, @NonNull RecyclerView recyclerView,
      @NonNull ScrollView scrollView, @NonNull TextView titleTextView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.dragInfoText = dragInfoText;
    this.hiddenLayout = hiddenLayout;
    this.hiddenText = hiddenText;
    this.recyclerView = recyclerView;
    this.scrollView = scrollView;
    this.titleTextView = titleTextView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerNavigationMenuSortBinding inflate(@NonNull LayoutInflater inflater) {
    // This is a shortcut for inflating with no parent and no attachment, so the root gets no
    // layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerNavigationMenuSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false. Passing parent only lets the inflater derive layout params,
    // and the explicit addView below performs any attachment.
    View root = inflater.inflate(R.layout.controller_navigation_menu_sort, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or addView throws
      // NullPointerException before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerNavigationMenuSortBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The seven lookups run in this order: dragInfoText, hiddenLayout, hiddenText, recyclerView,
      // scrollView, titleTextView, toolbar. The first missing one ends the block, and the later
      // ones are not checked.
      id = R.id.dragInfoText;
      TextView dragInfoText = ViewBindings.findChildViewById(rootView, id);
      if (dragInfoText == null) {
        break missingId;
      }

      id = R.id.hiddenLayout;
      // The lookup's type comes from the assignment, so a view under this id that is not a
      // ConstraintLayout throws ClassCastException instead of breaking out.
      ConstraintLayout hiddenLayout = ViewBindings.findChildViewById(rootView, id);
      if (hiddenLayout == null) {
        break missingId;
      }

      id = R.id.hiddenText;
      TextView hiddenText = ViewBindings.findChildViewById(rootView, id);
      if (hiddenText == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // All seven children have been found at this point. The root cast still throws
      // ClassCastException if bind was given a view that is not a CoordinatorLayout.
      return new ControllerNavigationMenuSortBinding((CoordinatorLayout) rootView, dragInfoText,
          hiddenLayout, hiddenText, recyclerView, scrollView, titleTextView, toolbar);
    }
    // For example, if dragInfoText through recyclerView resolve but scrollView does not, id holds
    // R.id.scrollView and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
