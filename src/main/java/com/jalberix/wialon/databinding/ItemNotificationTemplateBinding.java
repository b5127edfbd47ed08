/*
 * Binds the item_notification_template layout, rooted in a RelativeLayout, to typed fields for an
 * enable switch, hint and name text, a type icon and a deletion checkbox. The inflate overloads
 * build the tree and hand it to bind, which looks up the five children by ID in a fixed order. It
 * constructs the holder only when all of them are found; otherwise it throws with the name of the
 * first absent ID.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wialon.R;
import com.jalberix.wialon.presentation.support.views.IconImageView;

public final class ItemNotificationTemplateBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as SwitchCompat, so the layout must declare this view as that class or a subclass;
   * bind's generic lookup otherwise fails with ClassCastException.
   */
  @NonNull
  public final SwitchCompat enableNotification;

  @NonNull
  public final TextView notificationTemplateHint;

  @NonNull
  public final TextView notificationTemplateName;

  @NonNull
  public final IconImageView notificationTypeIcon;

  @NonNull
  public final CheckBox selectForDeletion;

  private ItemNotificationTemplateBinding(@NonNull RelativeLayout rootView,
      @NonNull SwitchCompat enableNotification, @NonNull TextView notificationTemplateHint,
      @NonNull TextView notificationTemplateName, @NonNull IconImageView notificationTypeIcon,
      @NonNull CheckBox selectForDeletion) {
    this.rootView = rootView;
    this.enableNotification = enableNotification;
    this.notificationTemplateHint = notificationTemplateHint;
    this.notificationTemplateName = notificationTemplateName;
    this.notificationTypeIcon = notificationTypeIcon;
    this.selectForDeletion = selectForDeletion;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNotificationTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the caller must add getRoot() to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNotificationTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_notification_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNotificationTemplateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is reassigned before each lookup so that the code after the block knows which child was
      // missing.
      id = R.id.enableNotification;
      SwitchCompat enableNotification = ViewBindings.findChildViewById(rootView, id);
      if (enableNotification == null) {
        break missingId;
      }

      id = R.id.notificationTemplateHint;
      TextView notificationTemplateHint = ViewBindings.findChildViewById(rootView, id);
      if (notificationTemplateHint == null) {
        break missingId;
      }

      id = R.id.notificationTemplateName;
      TextView notificationTemplateName = ViewBindings.findChildViewById(rootView, id);
      if (notificationTemplateName == null) {
        break missingId;
      }

      id = R.id.notificationTypeIcon;
      IconImageView notificationTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (notificationTypeIcon == null) {
        break missingId;
      }

      id = R.id.selectForDeletion;
      CheckBox selectForDeletion = ViewBindings.findChildViewById(rootView, id);
      if (selectForDeletion == null) {
        break missingId;
      }

      // The root cast happens only after all five children are found, so a missing child is
      // reported before a wrong root type would be.
      return new ItemNotificationTemplateBinding((RelativeLayout) rootView, enableNotification,
          notificationTemplateHint, notificationTemplateName, notificationTypeIcon,
          selectForDeletion);
    }
    // Only reachable through break; resolves the saved ID to its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
