/*
 * Binds a promo banner: a RelativeLayout root with a close image and a message text. inflate
 * creates the banner and delegates to bind. bind finds the two children by ID and throws a
 * NullPointerException naming the first one missing. The root is also exposed as promoLayout, so
 * promoLayout and getRoot are the same view.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wialon.R;

public final class LayoutPromoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView message;

  @NonNull
  public final RelativeLayout promoLayout;

  private LayoutPromoBinding(@NonNull RelativeLayout rootView, @NonNull ImageView close,
      @NonNull TextView message, @NonNull RelativeLayout promoLayout) {
    this.rootView = rootView;
    this.close = close;
    this.message = message;
    this.promoLayout = promoLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPromoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the banner is not attached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPromoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false lets the parent supply layout params without attaching; addView below
    // attaches only on request, and throws a NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.layout_promo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPromoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup so a break reports the correct missing ID.
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // Cast from the root rather than looked up; a root that is not a RelativeLayout throws
      // ClassCastException here, after both children were found.
      RelativeLayout promoLayout = (RelativeLayout) rootView;

      return new LayoutPromoBinding((RelativeLayout) rootView, close, message, promoLayout);
    }
    // For example, if close resolves but message does not, the exception carries the message
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
