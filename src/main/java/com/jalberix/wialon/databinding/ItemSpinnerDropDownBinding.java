/*
 * Wraps the item_spinner_drop_down layout, whose root is a single CheckedTextView with no children
 * to look up. inflate reads the layout and passes the root to bind, which only checks for null and
 * casts.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalberix.wialon.R;

/**
 * Binding class for simplifying views binding
 * Holds views and just return views by necessity
 */
public final class ItemSpinnerDropDownBinding implements ViewBinding {
  @NonNull
  private final CheckedTextView rootView;

  /**
   * Private, so instances come only from bind after its null check and cast.
   */
  private ItemSpinnerDropDownBinding(@NonNull CheckedTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CheckedTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSpinnerDropDownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSpinnerDropDownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_spinner_drop_down, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSpinnerDropDownBinding bind(@NonNull View rootView) {
    // Explicit check despite @NonNull, since the annotation is not enforced at run time; the
    // message names the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout root is anything other than a CheckedTextView.
    return new ItemSpinnerDropDownBinding((CheckedTextView) rootView);
  }
}
