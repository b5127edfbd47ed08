/*
 * Wraps the activity_main layout and holds direct references to its container, its loading-error
 * container and its RelativeLayout root. Either inflate overload turns the layout into views and
 * passes the root to bind. bind looks each child up once and fails fast with a
 * NullPointerException naming the first id it cannot find.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wialon.R;

public final class ActivityMainBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final FrameLayout container;

  /**
   * Same object as the root returned by getRoot. It is reached by casting the root rather than by
   * a child lookup.
   */
  public final RelativeLayout layout;

  public final FrameLayout loadingErrorContainer;

  private ActivityMainBinding(RelativeLayout rootView, FrameLayout container,
      RelativeLayout layout, FrameLayout loadingErrorContainer) {
    this.rootView = rootView;
    this.container = container;
    this.layout = layout;
    this.loadingErrorContainer = loadingErrorContainer;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ActivityMainBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing parent while attaching false lets the inflater give the root layout params from
    // parent. Attaching is then done by hand below, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityMainBinding bind(View rootView) {
    // The id of the first missing child view is reported after the labeled block exits.
    int id;
    missingId: {
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; any other root type fails with ClassCastException
      // before the loadingErrorContainer lookup.
      RelativeLayout layout = (RelativeLayout) rootView;

      id = R.id.loadingErrorContainer;
      FrameLayout loadingErrorContainer = ViewBindings.findChildViewById(rootView, id);
      if (loadingErrorContainer == null) {
        break missingId;
      }

      return new ActivityMainBinding((RelativeLayout) rootView, container, layout,
          loadingErrorContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
