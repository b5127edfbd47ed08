/*
 * Gives typed access to the views of the dialog_units_list layout. inflate builds the layout,
 * optionally attaches it to a parent, and hands the root to bind. bind finds each required child
 * once and passes them to the private constructor, after which the object only returns those
 * stored references. If any child is absent, bind throws, so no instance exists with a missing
 * view.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wialon.R;

public final class DialogUnitsListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final View clickableBackground;

  @NonNull
  public final LinearLayout dialogContainer;

  @NonNull
  public final FrameLayout dialogWindow;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final RecyclerView unitsRecyclerView;

  private DialogUnitsListBinding(@NonNull FrameLayout rootView, @NonNull View bottomDivider,
      @NonNull View clickableBackground, @NonNull LinearLayout dialogContainer,
      @NonNull FrameLayout dialogWindow, @NonNull TextView tvTitle,
      @NonNull RecyclerView unitsRecyclerView) {
    this.rootView = rootView;
    this.bottomDivider = bottomDivider;
    this.clickableBackground = clickableBackground;
    this.dialogContainer = dialogContainer;
    this.dialogWindow = dialogWindow;
    this.tvTitle = tvTitle;
    this.unitsRecyclerView = unitsRecyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUnitsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUnitsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets LayoutInflater give the root layout params
    // suited to the parent without adding it. Attaching happens below, so attachToParent true with
    // a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.dialog_units_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUnitsListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each search, so when a lookup returns null and the block is left, id holds
    // the first missing view in this order. If tv_title and unitsRecyclerView are both absent, the
    // message names tv_title.
    missingId: {
      id = R.id.bottomDivider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.clickableBackground;
      View clickableBackground = ViewBindings.findChildViewById(rootView, id);
      if (clickableBackground == null) {
        break missingId;
      }

      id = R.id.dialog_container;
      LinearLayout dialogContainer = ViewBindings.findChildViewById(rootView, id);
      if (dialogContainer == null) {
        break missingId;
      }

      // dialogWindow is the root itself, taken by cast because findChildViewById searches only
      // below the root. A root that is not a FrameLayout throws ClassCastException here.
      FrameLayout dialogWindow = (FrameLayout) rootView;

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.unitsRecyclerView;
      RecyclerView unitsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (unitsRecyclerView == null) {
        break missingId;
      }

      return new DialogUnitsListBinding((FrameLayout) rootView, bottomDivider, clickableBackground,
          dialogContainer, dialogWindow, tvTitle, unitsRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
