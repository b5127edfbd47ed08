/*
 * Wraps the inflated controller_notifications layout, whose root is a LinearLayout, with typed
 * references to nine child views. These include an AppBarLayout, a Toolbar, a TabLayout, a
 * FrameLayout, three ImageViews, a CheckBox and a TextView. Callers get a binding either from
 * inflate, which creates the view tree and passes its root on, or from bind on a tree they already
 * have. bind checks every child before it calls the private constructor, so all fields are
 * non-null once a binding exists.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.jalberix.wialon.R;

public final class ControllerNotificationsBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the ViewBinding return type to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final FrameLayout controllerContainer;

  @NonNull
  public final ImageView createNotificationTemplate;

  @NonNull
  public final ImageView deleteSelected;

  @NonNull
  public final CheckBox selectAll;

  @NonNull
  public final ImageView selectForDeletion;

  @NonNull
  public final TextView selectedCount;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Takes views that bind has already found; it has no checks of its own, so it must stay private
   * to keep the non-null guarantee.
   */
  private ControllerNotificationsBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull FrameLayout controllerContainer,
      @NonNull ImageView createNotificationTemplate, @NonNull ImageView deleteSelected,
      @NonNull CheckBox selectAll, @NonNull ImageView selectForDeletion,
      @NonNull TextView selectedCount, @NonNull TabLayout tabLayout, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.controllerContainer = controllerContainer;
    this.createNotificationTemplate = createNotificationTemplate;
    this.deleteSelected = deleteSelected;
    this.selectAll = selectAll;
    this.selectForDeletion = selectForDeletion;
    this.selectedCount = selectedCount;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form that leaves the new tree detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot set to false, so the return value is the layout root itself,
    // which bind needs. With true it would be parent.
    View root = inflater.inflate(R.layout.controller_notifications, parent, false);
    if (attachToParent) {
      // Attaches only after inflation; with attachToParent true, a null parent makes this call
      // throw.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerNotificationsBinding bind(@NonNull View rootView) {
    int id;
    // Nine lookups run in a fixed order inside this labelled block, and each null result breaks
    // straight to the throw. For example, if selectAll and toolbar were both absent, the loop
    // stops at selectAll, so the message names only selectAll.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.controllerContainer;
      FrameLayout controllerContainer = ViewBindings.findChildViewById(rootView, id);
      if (controllerContainer == null) {
        break missingId;
      }

      id = R.id.createNotificationTemplate;
      ImageView createNotificationTemplate = ViewBindings.findChildViewById(rootView, id);
      if (createNotificationTemplate == null) {
        break missingId;
      }

      id = R.id.deleteSelected;
      ImageView deleteSelected = ViewBindings.findChildViewById(rootView, id);
      if (deleteSelected == null) {
        break missingId;
      }

      id = R.id.selectAll;
      // The found view is cast to the declared type on assignment, so a view with this id that is
      // not a CheckBox throws ClassCastException.
      CheckBox selectAll = ViewBindings.findChildViewById(rootView, id);
      if (selectAll == null) {
        break missingId;
      }

      id = R.id.selectForDeletion;
      ImageView selectForDeletion = ViewBindings.findChildViewById(rootView, id);
      if (selectForDeletion == null) {
        break missingId;
      }

      id = R.id.selectedCount;
      TextView selectedCount = ViewBindings.findChildViewById(rootView, id);
      if (selectedCount == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast only here, after every child was found; a root that is not a LinearLayout
      // throws ClassCastException.
      return new ControllerNotificationsBinding((LinearLayout) rootView, appBarLayout,
          controllerContainer, createNotificationTemplate, deleteSelected, selectAll,
          selectForDeletion, selectedCount, tabLayout, toolbar);
    }
    // id holds the failed identifier, and getResourceName gives its package:id/name form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
