/*
 * Binds six Button fields to a layout whose views go straight into a container the caller
 * supplies, instead of under a root of their own. inflate adds the layout's children to the given
 * parent and then binds that parent, so getRoot returns the caller's container. bind searches
 * under the given view for each button by id, in the order blue, brown, green, orange, purple,
 * red. It throws a NullPointerException naming the first button that is absent, so no binding
 * exists with a button missing.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wialon.R;

public final class ViewColorSelectorBinding implements ViewBinding {
  /**
   * The layout has no root of its own, so this is whatever view bind received; through inflate
   * that is the parent container.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final Button blueButton;

  @NonNull
  public final Button brownButton;

  @NonNull
  public final Button greenButton;

  @NonNull
  public final Button orangeButton;

  @NonNull
  public final Button purpleButton;

  @NonNull
  public final Button redButton;

  private ViewColorSelectorBinding(@NonNull View rootView, @NonNull Button blueButton,
      @NonNull Button brownButton, @NonNull Button greenButton, @NonNull Button orangeButton,
      @NonNull Button purpleButton, @NonNull Button redButton) {
    this.rootView = rootView;
    this.blueButton = blueButton;
    this.brownButton = brownButton;
    this.greenButton = greenButton;
    this.orangeButton = orangeButton;
    this.purpleButton = purpleButton;
    this.redButton = redButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewColorSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is the only place the inflated views can live, so a null parent throws here with
    // the message parent before any inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Two-argument inflate attaches the views to parent because parent is non-null. Its return
    // value is not kept, since bind searches from parent.
    inflater.inflate(R.layout.view_color_selector, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewColorSelectorBinding bind(@NonNull View rootView) {
    // On a missing child, id holds its resource id for the error below.
    int id;
    // Lookups follow the field order, and each failure leaves id at that button's id.
    missingId: {
      id = R.id.blueButton;
      Button blueButton = ViewBindings.findChildViewById(rootView, id);
      if (blueButton == null) {
        break missingId;
      }

      id = R.id.brownButton;
      Button brownButton = ViewBindings.findChildViewById(rootView, id);
      if (brownButton == null) {
        break missingId;
      }

      id = R.id.greenButton;
      Button greenButton = ViewBindings.findChildViewById(rootView, id);
      if (greenButton == null) {
        break missingId;
      }

      id = R.id.orangeButton;
      Button orangeButton = ViewBindings.findChildViewById(rootView, id);
      if (orangeButton == null) {
        break missingId;
      }

      id = R.id.purpleButton;
      Button purpleButton = ViewBindings.findChildViewById(rootView, id);
      if (purpleButton == null) {
        break missingId;
      }

      id = R.id.redButton;
      Button redButton = ViewBindings.findChildViewById(rootView, id);
      if (redButton == null) {
        break missingId;
      }

      return new ViewColorSelectorBinding(rootView, blueButton, brownButton, greenButton,
          orangeButton, purpleButton, redButton);
    }
    // If greenButton is absent, for example, blue and brown were found, the message names only
    // green, and orange, purple and red are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
