/*
 * Wraps the badge_bottom_navigator layout, whose FrameLayout root is the only view held, since no
 * children are looked up.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.jalberix.wialon.R;

public final class BadgeBottomNavigatorBinding implements ViewBinding {
  private final FrameLayout rootView;

  private BadgeBottomNavigatorBinding(FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static BadgeBottomNavigatorBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static BadgeBottomNavigatorBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Parent only supplies layout params here; a true attachToParent with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.badge_bottom_navigator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static BadgeBottomNavigatorBinding bind(View rootView) {
    // This is the only null guard, since no child lookups run; a root that is not a FrameLayout
    // still fails at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new BadgeBottomNavigatorBinding((FrameLayout) rootView);
  }
}
