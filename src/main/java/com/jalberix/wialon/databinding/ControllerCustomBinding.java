/*
 * Binds the controller_custom layout: a LinearLayout root with a toolbar and a WebView. The
 * inflate overloads create the tree and pass it to bind, which resolves both views once and keeps
 * them in final fields. If either id is absent from the root's subtree, bind throws instead of
 * returning a binding with a null field.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.jalberix.wialon.R;

/**
 * View binding for controller_custom.
 */
public final class ControllerCustomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final WebView customWebView;

  private ControllerCustomBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull WebView customWebView) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.customWebView = customWebView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerCustomBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is never attached by the inflater; addView below does that only when requested and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.controller_custom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerCustomBinding bind(@NonNull View rootView) {
    int id;
    // The first view not found breaks out of the block with id still set to its id, and that id
    // feeds the message below.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.customWebView;
      WebView customWebView = ViewBindings.findChildViewById(rootView, id);
      if (customWebView == null) {
        break missingId;
      }

      // The root passed to bind must be a LinearLayout; any other type makes this cast throw.
      return new ControllerCustomBinding((LinearLayout) rootView, toolbar, customWebView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
