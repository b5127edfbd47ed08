/*
 * Holds typed references to the views of a list row whose root is a CheckableConstraintLayout
 * containing a check box, a divider, a unit icon and a unit name. Both inflate overloads end in
 * bind. A caller that already has the view can call bind directly. bind looks up each child once
 * and throws if any is absent, so a returned binding has every field set and they never change
 * afterwards.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wialon.R;
import com.jalberix.wialon.presentation.support.views.CheckableConstraintLayout;
import com.jalberix.wialon.presentation.support.views.IconImageView;

public final class ItemContentVisibilityBinding implements ViewBinding {
  @NonNull
  private final CheckableConstraintLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  /**
   * This field holds the same object as the root. bind casts the root view itself into it rather
   * than searching for a child.
   */
  @NonNull
  public final CheckableConstraintLayout checkableLayout;

  @NonNull
  public final View divider;

  @NonNull
  public final IconImageView unitIconImageView;

  @NonNull
  public final TextView unitNameTextView;

  private ItemContentVisibilityBinding(@NonNull CheckableConstraintLayout rootView,
      @NonNull CheckBox checkBox, @NonNull CheckableConstraintLayout checkableLayout,
      @NonNull View divider, @NonNull IconImageView unitIconImageView,
      @NonNull TextView unitNameTextView) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.checkableLayout = checkableLayout;
    this.divider = divider;
    this.unitIconImageView = unitIconImageView;
    this.unitNameTextView = unitNameTextView;
  }

  @Override
  @NonNull
  public CheckableConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemContentVisibilityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemContentVisibilityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means the parent is used only to build layout params. Attaching, when asked
    // for, happens on the next line through addView, so bind sees the same root either way.
    View root = inflater.inflate(R.layout.item_content_visibility, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContentVisibilityBinding bind(@NonNull View rootView) {
    int id;
    // Before each lookup, id is set to the ID being searched, so breaking out of this block leaves
    // the ID of the first missing child for the error below.
    missingId: {
      id = R.id.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      // The root doubles as the checkable layout. A root of any other class throws
      // ClassCastException here, before the divider, icon and name lookups run.
      CheckableConstraintLayout checkableLayout = (CheckableConstraintLayout) rootView;

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.unitIconImageView;
      IconImageView unitIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (unitIconImageView == null) {
        break missingId;
      }

      id = R.id.unitNameTextView;
      TextView unitNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (unitNameTextView == null) {
        break missingId;
      }

      return new ItemContentVisibilityBinding((CheckableConstraintLayout) rootView, checkBox,
          checkableLayout, divider, unitIconImageView, unitNameTextView);
    }
    // For example, if no divider is found, id still equals R.id.divider, and the message ends with
    // that ID's full resource name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
