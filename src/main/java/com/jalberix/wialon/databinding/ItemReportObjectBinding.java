/*
 * Binds the item_report_object layout, whose root is the app's CheckableConstraintLayout, to typed
 * fields for a check image, a divider, a unit icon and a unit name. The inflate overloads produce
 * the tree and call bind, which finds the four children by ID and throws naming the first missing
 * one. The root is exposed both by getRoot() and as checkableLayout.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wialon.R;
import com.jalberix.wialon.presentation.support.views.CheckableConstraintLayout;
import com.jalberix.wialon.presentation.support.views.IconImageView;

public final class ItemReportObjectBinding implements ViewBinding {
  @NonNull
  private final CheckableConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView checkImageView;

  /**
   * Same object as rootView, obtained by casting the root rather than by a child lookup.
   */
  @NonNull
  public final CheckableConstraintLayout checkableLayout;

  @NonNull
  public final View divider;

  @NonNull
  public final IconImageView unitIconImageView;

  @NonNull
  public final TextView unitNameTextView;

  private ItemReportObjectBinding(@NonNull CheckableConstraintLayout rootView,
      @NonNull AppCompatImageView checkImageView,
      @NonNull CheckableConstraintLayout checkableLayout, @NonNull View divider,
      @NonNull IconImageView unitIconImageView, @NonNull TextView unitNameTextView) {
    this.rootView = rootView;
    this.checkImageView = checkImageView;
    this.checkableLayout = checkableLayout;
    this.divider = divider;
    this.unitIconImageView = unitIconImageView;
    this.unitNameTextView = unitNameTextView;
  }

  @Override
  @NonNull
  public CheckableConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReportObjectBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the three-argument form with no parent, so the root gets no container layout
    // parameters and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReportObjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_report_object, parent, false);
    // addView runs only when asked, after an unattached inflate; parent must then be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReportObjectBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.checkImageView;
      AppCompatImageView checkImageView = ViewBindings.findChildViewById(rootView, id);
      if (checkImageView == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a CheckableConstraintLayout or subclass;
      // otherwise ClassCastException is thrown here, after checkImageView was found.
      CheckableConstraintLayout checkableLayout = (CheckableConstraintLayout) rootView;

      // divider is typed as plain View, so any view class declared under this ID satisfies the
      // lookup.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.unitIconImageView;
      IconImageView unitIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (unitIconImageView == null) {
        break missingId;
      }

      id = R.id.unitNameTextView;
      TextView unitNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (unitNameTextView == null) {
        break missingId;
      }

      return new ItemReportObjectBinding((CheckableConstraintLayout) rootView, checkImageView,
          checkableLayout, divider, unitIconImageView, unitNameTextView);
    }
    // id still names the lookup that returned null, so a missing unitNameTextView yields a message
    // with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
