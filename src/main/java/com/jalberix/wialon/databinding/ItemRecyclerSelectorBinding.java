/*
 * Binds the item_recycler_selector layout, a FrameLayout root with a badge image and a button, to
 * typed fields. Both inflate overloads end in bind, which requires both children to exist and
 * otherwise throws with the missing ID's name.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wialon.R;

public final class ItemRecyclerSelectorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Declared as ImageView, so any ImageView subclass placed under this ID in the layout is
   * accepted.
   */
  @NonNull
  public final ImageView badgeImageView;

  @NonNull
  public final Button itemButton;

  private ItemRecyclerSelectorBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView badgeImageView, @NonNull Button itemButton) {
    this.rootView = rootView;
    this.badgeImageView = badgeImageView;
    this.itemButton = itemButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecyclerSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecyclerSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflation from attaching; attachToParent is honoured by the explicit addView
    // below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_recycler_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecyclerSelectorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // badgeImageView is checked first, so when both children are absent the error names
      // badgeImageView.
      id = R.id.badgeImageView;
      ImageView badgeImageView = ViewBindings.findChildViewById(rootView, id);
      if (badgeImageView == null) {
        break missingId;
      }

      id = R.id.itemButton;
      Button itemButton = ViewBindings.findChildViewById(rootView, id);
      if (itemButton == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after both lookups succeed; another root type throws
      // ClassCastException here.
      return new ItemRecyclerSelectorBinding((FrameLayout) rootView, badgeImageView, itemButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
