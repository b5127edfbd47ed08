/*
 * Binds the controller_accounts_list layout: a ConstraintLayout root with a RecyclerView, a
 * TextView and a plain View kept as topDivider. inflate builds the views and passes the root to
 * bind. bind checks the three ids in field order and stores the found views in public final
 * fields. The first absent id stops the checks and is named in a NullPointerException.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wialon.R;

public final class ControllerAccountsListBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final RecyclerView recyclerView;

  public final TextView textView;

  /**
   * Typed as plain View, so a widget of any class under the topDivider id satisfies the lookup.
   */
  public final View topDivider;

  private ControllerAccountsListBinding(ConstraintLayout rootView, RecyclerView recyclerView,
      TextView textView, View topDivider) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.textView = textView;
    this.topDivider = topDivider;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ControllerAccountsListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent false, parent only supplies layout params and may be null. With true, the
   * root is added to parent after inflation.
   */
  public static ControllerAccountsListBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.controller_accounts_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ControllerAccountsListBinding bind(View rootView) {
    // The id of the first missing child view is reported after the labeled block exits.
    int id;
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.topDivider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root must be a ConstraintLayout or the cast
      // throws.
      return new ControllerAccountsListBinding((ConstraintLayout) rootView, recyclerView, textView,
          topDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
