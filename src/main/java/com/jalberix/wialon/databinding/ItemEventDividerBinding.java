/*
 * Binds a layout that is a single TextView. That TextView is both the root and the day field, so
 * there are no child lookups and no missing-view case.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalberix.wialon.R;

public final class ItemEventDividerBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * This field holds the same TextView as the root, assigned by cast in bind.
   */
  @NonNull
  public final TextView day;

  private ItemEventDividerBinding(@NonNull TextView rootView, @NonNull TextView day) {
    this.rootView = rootView;
    this.day = day;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEventDividerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEventDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_event_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEventDividerBinding bind(@NonNull View rootView) {
    // With no children to look up, the only check made is on the root, and a null root throws
    // NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other class throws ClassCastException here.
    TextView day = (TextView) rootView;

    return new ItemEventDividerBinding((TextView) rootView, day);
  }
}
