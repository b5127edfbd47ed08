/*
 * Binds the item_notification_history row layout, whose root is a LinearLayout, to typed fields
 * for an icon, four text views and a deletion checkbox. inflate creates the tree and delegates to
 * bind, which checks each required child in turn. It then either builds the holder or throws
 * naming the first missing ID, so the returned object gives direct access to every child without
 * searching the tree again.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wialon.R;
import com.jalberix.wialon.presentation.support.views.IconImageView;

public final class ItemNotificationHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IconImageView itemIcon;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final TextView notificationMessage;

  @NonNull
  public final TextView notificationMessageTime;

  @NonNull
  public final TextView notificationTemplateName;

  /**
   * Refers to the root LinearLayout itself, not to a child; it is the same object getRoot returns.
   */
  @NonNull
  public final LinearLayout rootConstraintLayout;

  @NonNull
  public final CheckBox selectForDeletion;

  private ItemNotificationHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull IconImageView itemIcon, @NonNull TextView itemName,
      @NonNull TextView notificationMessage, @NonNull TextView notificationMessageTime,
      @NonNull TextView notificationTemplateName, @NonNull LinearLayout rootConstraintLayout,
      @NonNull CheckBox selectForDeletion) {
    this.rootView = rootView;
    this.itemIcon = itemIcon;
    this.itemName = itemName;
    this.notificationMessage = notificationMessage;
    this.notificationMessageTime = notificationMessageTime;
    this.notificationTemplateName = notificationTemplateName;
    this.rootConstraintLayout = rootConstraintLayout;
    this.selectForDeletion = selectForDeletion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNotificationHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes are not turned into layout parameters and the
    // view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNotificationHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView afterwards keeps parent-derived layout parameters
    // while leaving attachment to the flag; a true flag with a null parent throws at addView.
    View root = inflater.inflate(R.layout.item_notification_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNotificationHistoryBinding bind(@NonNull View rootView) {
    // Every lookup writes its ID here first, so after a break this holds exactly the ID that
    // failed.
    int id;
    missingId: {
      // Lookups run in declaration order and stop at the first null, so only one missing view is
      // reported even if several are absent.
      id = R.id.itemIcon;
      IconImageView itemIcon = ViewBindings.findChildViewById(rootView, id);
      if (itemIcon == null) {
        break missingId;
      }

      id = R.id.itemName;
      TextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.notificationMessage;
      TextView notificationMessage = ViewBindings.findChildViewById(rootView, id);
      if (notificationMessage == null) {
        break missingId;
      }

      id = R.id.notificationMessageTime;
      TextView notificationMessageTime = ViewBindings.findChildViewById(rootView, id);
      if (notificationMessageTime == null) {
        break missingId;
      }

      id = R.id.notificationTemplateName;
      TextView notificationTemplateName = ViewBindings.findChildViewById(rootView, id);
      if (notificationTemplateName == null) {
        break missingId;
      }

      // The root is cast rather than looked up, since findChildViewById searches only the root's
      // children; a root of another type throws ClassCastException here, after the earlier lookups
      // have already passed.
      LinearLayout rootConstraintLayout = (LinearLayout) rootView;

      id = R.id.selectForDeletion;
      CheckBox selectForDeletion = ViewBindings.findChildViewById(rootView, id);
      if (selectForDeletion == null) {
        break missingId;
      }

      return new ItemNotificationHistoryBinding((LinearLayout) rootView, itemIcon, itemName,
          notificationMessage, notificationMessageTime, notificationTemplateName,
          rootConstraintLayout, selectForDeletion);
    }
    // getResourceName turns the numeric ID into a readable name of the form package:id/entry for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
