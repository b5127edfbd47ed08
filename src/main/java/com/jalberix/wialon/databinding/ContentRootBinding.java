/*
 * Binds the content_root layout, whose root is a HideBottomNavigationConstraintLayout containing a
 * single NavigationMenuPanel under the navigationViews id. Callers create the binding with
 * inflate, or with bind for a view that is already inflated. They then reach the panel through the
 * public field and the root through getRoot.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wialon.R;
import com.jalberix.wialon.presentation.root.NavigationMenuPanel;
import com.jalberix.wialon.presentation.support.views.HideBottomNavigationConstraintLayout;

public final class ContentRootBinding implements ViewBinding {
  private final HideBottomNavigationConstraintLayout rootView;

  public final NavigationMenuPanel navigationViews;

  private ContentRootBinding(HideBottomNavigationConstraintLayout rootView,
      NavigationMenuPanel navigationViews) {
    this.rootView = rootView;
    this.navigationViews = navigationViews;
  }

  @Override
  public HideBottomNavigationConstraintLayout getRoot() {
    return rootView;
  }

  public static ContentRootBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ContentRootBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToParent is never forwarded to the inflater. The root is added to parent afterwards,
    // which needs a non-null parent in that case.
    View root = inflater.inflate(R.layout.content_root, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ContentRootBinding bind(View rootView) {
    // The id of the first missing child view is reported after the labeled block exits.
    int id;
    missingId: {
      id = R.id.navigationViews;
      NavigationMenuPanel navigationViews = ViewBindings.findChildViewById(rootView, id);
      if (navigationViews == null) {
        break missingId;
      }

      return new ContentRootBinding((HideBottomNavigationConstraintLayout) rootView,
          navigationViews);
    }
    // getResourceName turns the integer id into its package:type/entry form, so the message ends
    // with the id/navigationViews entry instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
