/*
 * Wraps one navigation-menu row and exposes its check mark, handle and text views as final fields.
 * inflate builds the row against parent, attaches it only on request, and hands the root to bind.
 * bind resolves the three ids in order and returns a binding only when all are present; otherwise
 * it throws, naming the first missing id.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.jalberix.wialon.R;

/**
 * View binding for item_navigation_menu.
 */
public final class ItemNavigationMenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView checkImageView;

  @NonNull
  public final ImageView handleView;

  @NonNull
  public final TextView templateTextView;

  private ItemNavigationMenuBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView checkImageView, @NonNull ImageView handleView, @NonNull TextView templateTextView) {
    this.rootView = rootView;
    this.checkImageView = checkImageView;
    this.handleView = handleView;
    this.templateTextView = templateTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNavigationMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNavigationMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the row's own ConstraintLayout, which bind
    // casts, rather than parent.
    View root = inflater.inflate(R.layout.item_navigation_menu, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, because addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNavigationMenuBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookups run in the order check, handle, text. If both handleView and templateTextView
      // are absent, only handleView is reported.
      id = R.id.checkImageView;
      ImageView checkImageView = ViewBindings.findChildViewById(rootView, id);
      if (checkImageView == null) {
        break missingId;
      }

      id = R.id.handleView;
      ImageView handleView = ViewBindings.findChildViewById(rootView, id);
      if (handleView == null) {
        break missingId;
      }

      id = R.id.templateTextView;
      TextView templateTextView = ViewBindings.findChildViewById(rootView, id);
      if (templateTextView == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other root throws
      // ClassCastException here.
      return new ItemNavigationMenuBinding((ConstraintLayout) rootView, checkImageView, handleView, templateTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
