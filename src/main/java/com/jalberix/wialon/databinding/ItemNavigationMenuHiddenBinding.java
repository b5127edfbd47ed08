/*
 * Wraps the item_navigation_menu_hidden layout in an object with typed references to its root and
 * its one text child. Both inflate overloads build the view tree and pass it to bind, which casts
 * the root, finds the child by ID and throws if it is absent.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wialon.R;

public final class ItemNavigationMenuHiddenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as the root: bind fills it by casting the root, not by a child search.
   */
  @NonNull
  public final ConstraintLayout handleView;

  @NonNull
  public final TextView templateTextView;

  private ItemNavigationMenuHiddenBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout handleView, @NonNull TextView templateTextView) {
    this.rootView = rootView;
    this.handleView = handleView;
    this.templateTextView = templateTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNavigationMenuHiddenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNavigationMenuHiddenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the parent only supplies layout parameters; attaching follows
    // separately, and with attachToParent true a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_navigation_menu_hidden, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNavigationMenuHiddenBinding bind(@NonNull View rootView) {
    ConstraintLayout handleView = (ConstraintLayout) rootView;

    int id;
    missingId: {
      id = R.id.templateTextView;
      TextView templateTextView = ViewBindings.findChildViewById(rootView, id);
      if (templateTextView == null) {
        break missingId;
      }

      return new ItemNavigationMenuHiddenBinding((ConstraintLayout) rootView, handleView,
          templateTextView);
    }
    // Reached only when the lookup returned null; id still holds that ID, so the message names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
