/*
 * Binds a clear button and a ClearFocusEditText that the search view layout places directly into a
 * container the caller gives. inflate adds the layout's views to that parent and binds the parent
 * itself, so getRoot returns it; bind alone can wrap any view that already holds both children. A
 * missing child ends bind with a NullPointerException that names its id.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wialon.R;
import com.jalberix.wialon.presentation.support.views.ClearFocusEditText;

public final class ViewSearchViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageButton clearImageButton;

  @NonNull
  public final ClearFocusEditText searchEditText;

  private ViewSearchViewBinding(@NonNull View rootView, @NonNull ImageButton clearImageButton,
      @NonNull ClearFocusEditText searchEditText) {
    this.rootView = rootView;
    this.clearImageButton = clearImageButton;
    this.searchEditText = searchEditText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSearchViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here, before inflation, with the message parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches into parent; bind then searches parent for both ids rather than using the
    // inflater's return value.
    inflater.inflate(R.layout.view_search_view, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewSearchViewBinding bind(@NonNull View rootView) {
    // On a missing child, id holds its resource id for the error below.
    int id;
    missingId: {
      id = R.id.clearImageButton;
      ImageButton clearImageButton = ViewBindings.findChildViewById(rootView, id);
      if (clearImageButton == null) {
        break missingId;
      }

      id = R.id.searchEditText;
      ClearFocusEditText searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      return new ViewSearchViewBinding(rootView, clearImageButton, searchEditText);
    }
    // clearImageButton is checked first, so when both children are absent only its name appears in
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
