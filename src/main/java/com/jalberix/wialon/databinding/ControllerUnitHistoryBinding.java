/*
 * Wraps the view tree of the controller_unit_history layout and gives typed, non-null access to
 * its calendar list, its events list, three progress views and a divider. Callers can inflate the
 * layout through either inflate overload, or they can hand an already inflated root to bind. Both
 * routes end in bind, which looks each view up beneath the root. If a view is absent, bind throws
 * a NullPointerException naming the first missing id. The private constructor only stores what
 * bind found, so the views in each instance come from a single tree.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wialon.R;
import com.jalberix.wialon.presentation.support.views.PushToUpdateRecyclerView;

public final class ControllerUnitHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView calendar;

  @NonNull
  public final FrameLayout calendarFrame;

  @NonNull
  public final PushToUpdateRecyclerView eventsRecyclerView;

  /**
   * This field is typed as FrameLayout, not ProgressBar; the two ProgressBar widgets are
   * progressbarBottom and progressbarTop.
   */
  @NonNull
  public final FrameLayout progressBar;

  @NonNull
  public final ProgressBar progressbarBottom;

  @NonNull
  public final ProgressBar progressbarTop;

  @NonNull
  public final View topDivider;

  private ControllerUnitHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView calendar, @NonNull FrameLayout calendarFrame,
      @NonNull PushToUpdateRecyclerView eventsRecyclerView, @NonNull FrameLayout progressBar,
      @NonNull ProgressBar progressbarBottom, @NonNull ProgressBar progressbarTop,
      @NonNull View topDivider) {
    this.rootView = rootView;
    this.calendar = calendar;
    this.calendarFrame = calendarFrame;
    this.eventsRecyclerView = eventsRecyclerView;
    this.progressBar = progressBar;
    this.progressbarBottom = progressbarBottom;
    this.progressbarTop = progressbarTop;
    this.topDivider = topDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerUnitHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because parent.addView is then called on
   * it directly.
   */
  @NonNull
  public static ControllerUnitHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the inflated root; with true, LayoutInflater would
    // return parent instead, and bind would search the wrong view. Passing parent still lets the
    // inflater build layout params for the root.
    View root = inflater.inflate(R.layout.controller_unit_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerUnitHistoryBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block to the throw below, and id still holds
    // the id just tried. For example, if calendar is found but calendarFrame is not, the message
    // names calendarFrame, and the later lookups are never run.
    missingId: {
      id = R.id.calendar;
      RecyclerView calendar = ViewBindings.findChildViewById(rootView, id);
      if (calendar == null) {
        break missingId;
      }

      id = R.id.calendarFrame;
      FrameLayout calendarFrame = ViewBindings.findChildViewById(rootView, id);
      if (calendarFrame == null) {
        break missingId;
      }

      id = R.id.eventsRecyclerView;
      // findChildViewById has a generic return type, so a view under this id that is not a
      // PushToUpdateRecyclerView fails here with ClassCastException rather than with the
      // missing-id error.
      PushToUpdateRecyclerView eventsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (eventsRecyclerView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      FrameLayout progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressbarBottom;
      ProgressBar progressbarBottom = ViewBindings.findChildViewById(rootView, id);
      if (progressbarBottom == null) {
        break missingId;
      }

      id = R.id.progressbarTop;
      ProgressBar progressbarTop = ViewBindings.findChildViewById(rootView, id);
      if (progressbarTop == null) {
        break missingId;
      }

      id = R.id.topDivider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      return new ControllerUnitHistoryBinding((ConstraintLayout) rootView, calendar, calendarFrame,
          eventsRecyclerView, progressBar, progressbarBottom, progressbarTop, topDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
