/*
 * Binds an empty-list hint made of an icon, a title and a message. Unlike the other bindings here,
 * inflate requires a parent: the layout's views are inflated straight into it, and the parent
 * itself becomes the binding's root. getRoot therefore returns the container rather than a view
 * from the layout.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wialon.R;

public final class LayoutEmptyListHintBinding implements ViewBinding {
  /**
   * Typed as a plain View because it is whatever container was passed to inflate or bind; no cast
   * is applied to it.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView title;

  private LayoutEmptyListHintBinding(@NonNull View rootView, @NonNull ImageView icon,
      @NonNull TextView message, @NonNull TextView title) {
    this.rootView = rootView;
    this.icon = icon;
    this.message = message;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEmptyListHintBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Turns a null parent into a NullPointerException naming the argument before any inflation
    // starts.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, this two-argument inflate attaches the inflated content to parent.
    inflater.inflate(R.layout.layout_empty_list_hint, parent);
    // bind runs on the parent, not on the inflater's result, so the parent is stored as the root
    // and the three lookups run among its children.
    return bind(parent);
  }

  @NonNull
  public static LayoutEmptyListHintBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id holds the lookup in progress, so a break leaves the missing ID for the error below.
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Any View is accepted as the root as long as icon, message and title are all found beneath
      // it.
      return new LayoutEmptyListHintBinding(rootView, icon, message, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
