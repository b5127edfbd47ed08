/*
 * Gives typed access to a dashboard card layout: a ConstraintLayout root holding a card icon, a
 * title, two stub views, two key images and a units-count text. Both inflate overloads funnel into
 * bind. bind resolves all seven children in a fixed order and either returns a fully populated
 * binding or throws, naming the first child it could not find. Nothing is looked up again later,
 * so callers can keep the fields for as long as they keep the view.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wialon.R;

public final class ItemDashboardCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView cardIcon;

  @NonNull
  public final TextView cardTitle;

  /**
   * This field is typed as a plain View, so bind checks only that a child with this ID exists, not
   * its widget class.
   */
  @NonNull
  public final View cardTitleStub;

  @NonNull
  public final ImageView keyIcon;

  @NonNull
  public final ImageView keyIconWhiteCircle;

  @NonNull
  public final TextView unitsCount;

  @NonNull
  public final View unitsCountStub;

  private ItemDashboardCardBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView cardIcon,
      @NonNull TextView cardTitle, @NonNull View cardTitleStub, @NonNull ImageView keyIcon,
      @NonNull ImageView keyIconWhiteCircle, @NonNull TextView unitsCount,
      @NonNull View unitsCountStub) {
    this.rootView = rootView;
    this.cardIcon = cardIcon;
    this.cardTitle = cardTitle;
    this.cardTitleStub = cardTitleStub;
    this.keyIcon = keyIcon;
    this.keyIconWhiteCircle = keyIconWhiteCircle;
    this.unitsCount = unitsCount;
    this.unitsCountStub = unitsCountStub;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDashboardCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent: the root gets no container layout params and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDashboardCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attachment is done explicitly afterwards so
    // that every path reaches bind with the same root.
    View root = inflater.inflate(R.layout.item_dashboard_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDashboardCardBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block with id still naming the child that
    // failed. Success returns from inside the block, so the code after it runs only on failure.
    missingId: {
      id = R.id.cardIcon;
      ImageView cardIcon = ViewBindings.findChildViewById(rootView, id);
      if (cardIcon == null) {
        break missingId;
      }

      id = R.id.cardTitle;
      TextView cardTitle = ViewBindings.findChildViewById(rootView, id);
      if (cardTitle == null) {
        break missingId;
      }

      id = R.id.cardTitleStub;
      // This child must be present even though it is held only as a View. A layout that drops it
      // makes bind throw.
      View cardTitleStub = ViewBindings.findChildViewById(rootView, id);
      if (cardTitleStub == null) {
        break missingId;
      }

      id = R.id.keyIcon;
      ImageView keyIcon = ViewBindings.findChildViewById(rootView, id);
      if (keyIcon == null) {
        break missingId;
      }

      id = R.id.keyIconWhiteCircle;
      ImageView keyIconWhiteCircle = ViewBindings.findChildViewById(rootView, id);
      if (keyIconWhiteCircle == null) {
        break missingId;
      }

      id = R.id.unitsCount;
      TextView unitsCount = ViewBindings.findChildViewById(rootView, id);
      if (unitsCount == null) {
        break missingId;
      }

      id = R.id.unitsCountStub;
      View unitsCountStub = ViewBindings.findChildViewById(rootView, id);
      if (unitsCountStub == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after every child was found. A root of
      // another class therefore throws ClassCastException at this point instead of the
      // missing-view error.
      return new ItemDashboardCardBinding((ConstraintLayout) rootView, cardIcon, cardTitle,
          cardTitleStub, keyIcon, keyIconWhiteCircle, unitsCount, unitsCountStub);
    }
    // getResourceName turns the numeric ID into a readable name. For example, a layout lacking
    // keyIcon produces a message ending in keyIcon's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
