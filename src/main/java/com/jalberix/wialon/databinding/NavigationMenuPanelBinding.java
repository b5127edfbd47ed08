/*
 * Holds typed references to the navigation menu panel's root ConstraintLayout and its four
 * required children, so callers use fields instead of repeated view lookups. Callers get an
 * instance from inflate, which builds the layout detached and may add it to a parent, or from
 * bind, which wraps a view built elsewhere; both paths end in bind. bind looks up each child by id
 * in a fixed order and throws a NullPointerException naming the first id it cannot find, so a
 * binding is only created with every field set.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wialon.R;

public final class NavigationMenuPanelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomView;

  @NonNull
  public final FrameLayout contentView;

  @NonNull
  public final View divider;

  @NonNull
  public final RecyclerView navigationView;

  private NavigationMenuPanelBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomView, @NonNull FrameLayout contentView,
      @NonNull View divider, @NonNull RecyclerView navigationView) {
    this.rootView = rootView;
    this.bottomView = bottomView;
    this.contentView = contentView;
    this.divider = divider;
    this.navigationView = navigationView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationMenuPanelBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root gets no LayoutParams from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigationMenuPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so that a given parent only supplies layout params; attaching happens below.
    // When attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.navigation_menu_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationMenuPanelBinding bind(@NonNull View rootView) {
    // On a missing child, id holds its resource id for the error below.
    int id;
    // Each break leaves this block with id still set to the view that was not found, so the code
    // after the block knows which name to report.
    missingId: {
      id = R.id.bottomView;
      ConstraintLayout bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.contentView;
      FrameLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.navigationView;
      RecyclerView navigationView = ViewBindings.findChildViewById(rootView, id);
      if (navigationView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; otherwise it throws
      // ClassCastException even after all four lookups succeed.
      return new NavigationMenuPanelBinding((ConstraintLayout) rootView, bottomView, contentView,
          divider, navigationView);
    }
    // Reached only through a break. getResourceName turns the id into a name of the form
    // package:id/divider for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
