/*
 * Typed handle on the controller_main_content layout: a LinearLayout root with a content
 * container, a visibility toggle button, a search view and a TabLayout. The inflate overloads pass
 * the new tree to bind. bind resolves the four views once, in a fixed order, and throws naming the
 * first one that is absent. On success every field is set and final, so the same view instances
 * serve for the whole life of the binding.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.tabs.TabLayout;
import com.jalberix.wialon.R;
import com.jalberix.wialon.presentation.support.views.SearchView;

/**
 * View binding for the controller_main_content layout; every field is resolved once in bind and never null
 * afterwards.
 */
public final class ControllerMainContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final ImageButton contentVisibilityButton;

  /**
   * This is the app's own SearchView from presentation.support.views, not
   * android.widget.SearchView, so the view with this id in the layout must be that class.
   */
  @NonNull
  public final SearchView searchView;

  @NonNull
  public final TabLayout tabLayout;

  private ControllerMainContentBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout contentContainer, @NonNull ImageButton contentVisibilityButton, @NonNull SearchView searchView, @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.contentVisibilityButton = contentVisibilityButton;
    this.searchView = searchView;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerMainContentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is detached and built without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerMainContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by the addView below, not by the inflater, so parent must be
    // non-null when it is true.
    View root = inflater.inflate(R.layout.controller_main_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerMainContentBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id still set.
    int id;
    missingId: {
      // Checked in the order contentContainer, contentVisibilityButton, searchView, tabLayout; if
      // several views are absent, the error names the first one in this order.
      id = R.id.contentContainer;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.contentVisibilityButton;
      ImageButton contentVisibilityButton = ViewBindings.findChildViewById(rootView, id);
      if (contentVisibilityButton == null) {
        break missingId;
      }

      id = R.id.searchView;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // The root passed to bind must be a LinearLayout; a root of any other type makes this cast
      // throw ClassCastException.
      return new ControllerMainContentBinding((LinearLayout) rootView, contentContainer, contentVisibilityButton, searchView, tabLayout);
    }
    // The id still held from the failed lookup is turned into its resource name so the exception
    // identifies which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
