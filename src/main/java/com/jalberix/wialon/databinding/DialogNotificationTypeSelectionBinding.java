/*
 * Binds the dialog_notification_type_selection layout, a LinearLayout root holding a RecyclerView.
 * bind looks that RecyclerView up by id and returns the binding, or throws NullPointerException
 * naming the id when it is not found.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wialon.R;

public final class DialogNotificationTypeSelectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found under the id notification_types; the field name is the camel-case form of that id.
   */
  @NonNull
  public final RecyclerView notificationTypes;

  private DialogNotificationTypeSelectionBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView notificationTypes) {
    this.rootView = rootView;
    this.notificationTypes = notificationTypes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNotificationTypeSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null because addView is called on it; with false,
   * parent only supplies layout parameters to the inflater.
   */
  @NonNull
  public static DialogNotificationTypeSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_notification_type_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNotificationTypeSelectionBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the exception below, reporting its id.
    int id;
    missingId: {
      id = R.id.notification_types;
      RecyclerView notificationTypes = ViewBindings.findChildViewById(rootView, id);
      if (notificationTypes == null) {
        break missingId;
      }

      // The LinearLayout cast comes after the lookup, so a wrong root type fails with
      // ClassCastException only once notification_types has been found.
      return new DialogNotificationTypeSelectionBinding((LinearLayout) rootView, notificationTypes);
    }
    // There is a single lookup, so id here is always R.id.notification_types.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
