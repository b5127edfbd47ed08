/*
 * Binds the custom_dlg layout, whose root is a LinearLayout holding a TextView with id textView.
 * bind casts the root, looks up textView and builds the binding, or throws NullPointerException
 * naming textView when it is absent.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wialon.R;

public final class CustomDlgBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The root itself, so it and getRoot refer to one object.
   */
  @NonNull
  public final LinearLayout customDlgLayout;

  @NonNull
  public final TextView textView;

  private CustomDlgBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout customDlgLayout,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.customDlgLayout = customDlgLayout;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomDlgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomDlgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_dlg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomDlgBinding bind(@NonNull View rootView) {
    // This cast runs before any lookup, so a root of another type fails with ClassCastException
    // before the missing-view check.
    LinearLayout customDlgLayout = (LinearLayout) rootView;

    // Any missing view breaks out to the exception below, reporting its id.
    int id;
    missingId: {
      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new CustomDlgBinding((LinearLayout) rootView, customDlgLayout, textView);
    }
    // Only textView is searched, so the message always names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
