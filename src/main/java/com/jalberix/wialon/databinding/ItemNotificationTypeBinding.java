/*
 * Binds the item_notification_type layout, a LinearLayout root holding an arrow image, an icon and
 * a name text, to typed fields. inflate delegates to bind, which finds the three children by ID
 * and throws naming the first one absent. The root itself is exposed twice, as getRoot() and as
 * notificationType.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wialon.R;
import com.jalberix.wialon.presentation.support.views.IconImageView;

public final class ItemNotificationTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView arrow;

  @NonNull
  public final IconImageView icon;

  @NonNull
  public final TextView name;

  /**
   * Same instance as rootView; bind takes it by casting the root, since the root is not among the
   * children searched.
   */
  @NonNull
  public final LinearLayout notificationType;

  private ItemNotificationTypeBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView arrow, @NonNull IconImageView icon, @NonNull TextView name,
      @NonNull LinearLayout notificationType) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.icon = icon;
    this.name = name;
    this.notificationType = notificationType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNotificationTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNotificationTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so parent only shapes layout parameters; addView then
    // attaches when asked and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_notification_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNotificationTypeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.arrow;
      AppCompatImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.icon;
      IconImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // If the root is not a LinearLayout this cast throws ClassCastException rather than the
      // missing-view exception.
      LinearLayout notificationType = (LinearLayout) rootView;

      return new ItemNotificationTypeBinding((LinearLayout) rootView, arrow, icon, name,
          notificationType);
    }
    // Builds the message from the ID left by the failed lookup, for example the name of arrow if
    // that one was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
