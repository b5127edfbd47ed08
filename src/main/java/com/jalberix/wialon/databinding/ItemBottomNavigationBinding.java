/*
 * Gives typed access to the views of the item_bottom_navigation layout, a ConstraintLayout holding
 * an icon, a badge image and a label. inflate creates the layout and passes the root to bind. bind
 * finds the three children in order and builds the instance, or throws naming the first one
 * absent.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wialon.R;

public final class ItemBottomNavigationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView badgeImageView;

  /**
   * Typed as AppCompatImageView, so bind fails with ClassCastException if the view with this ID is
   * not an AppCompatImageView.
   */
  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final TextView textView;

  private ItemBottomNavigationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView badgeImageView, @NonNull AppCompatImageView imageView,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.badgeImageView = badgeImageView;
    this.imageView = imageView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBottomNavigationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBottomNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. The view is attached afterwards and only on request,
    // so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_bottom_navigation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBottomNavigationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Leaving this block by break skips the constructor, so the only way out without an instance
    // is the exception at the end.
    missingId: {
      id = R.id.badgeImageView;
      ImageView badgeImageView = ViewBindings.findChildViewById(rootView, id);
      if (badgeImageView == null) {
        break missingId;
      }

      id = R.id.imageView;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new ItemBottomNavigationBinding((ConstraintLayout) rootView, badgeImageView, imageView,
          textView);
    }
    // Builds the message from id, which the break left at the ID that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
