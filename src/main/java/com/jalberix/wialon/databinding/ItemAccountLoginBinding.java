/*
 * Gives typed access to the views of the item_account_login layout: a ConstraintLayout row showing
 * a server URL and a username, with a remove button, a progress bar and a divider. Either inflate,
 * which creates the row and forwards its root, or bind on an existing row yields the instance.
 * bind checks five children in a fixed order and throws on the first that is absent.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wialon.R;

public final class ItemAccountLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final ImageButton removeButton;

  @NonNull
  public final TextView serverUrlTextView;

  @NonNull
  public final TextView usernameTextView;

  /**
   * Takes views already checked by bind, so every public field is non-null for the life of the
   * instance.
   */
  private ItemAccountLoginBinding(@NonNull ConstraintLayout rootView, @NonNull View bottomDivider,
      @NonNull ProgressBar progress, @NonNull ImageButton removeButton,
      @NonNull TextView serverUrlTextView, @NonNull TextView usernameTextView) {
    this.rootView = rootView;
    this.bottomDivider = bottomDivider;
    this.progress = progress;
    this.removeButton = removeButton;
    this.serverUrlTextView = serverUrlTextView;
    this.usernameTextView = usernameTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAccountLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAccountLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the row itself, even when a parent is given. With attachToParent
    // false the row comes back unattached, leaving the caller to place it.
    View root = inflater.inflate(R.layout.item_account_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAccountLoginBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order, bottomDivider through usernameTextView, and the first null stops
    // the block. A layout lacking both progress and removeButton is therefore reported as missing
    // progress.
    missingId: {
      id = R.id.bottomDivider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.removeButton;
      ImageButton removeButton = ViewBindings.findChildViewById(rootView, id);
      if (removeButton == null) {
        break missingId;
      }

      id = R.id.serverUrlTextView;
      TextView serverUrlTextView = ViewBindings.findChildViewById(rootView, id);
      if (serverUrlTextView == null) {
        break missingId;
      }

      id = R.id.usernameTextView;
      TextView usernameTextView = ViewBindings.findChildViewById(rootView, id);
      if (usernameTextView == null) {
        break missingId;
      }

      // The root cast happens only after all children are found, so a missing child is reported
      // before a wrong root type would be.
      return new ItemAccountLoginBinding((ConstraintLayout) rootView, bottomDivider, progress,
          removeButton, serverUrlTextView, usernameTextView);
    }
    // getResourceName gives the ID's readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
