/*
 * Wraps the inflated controller_report_viewer layout, whose root is a CoordinatorLayout, with
 * typed references to a PDFView, a ProgressBar, an ImageButton and a Toolbar. The root is also
 * exposed as reportViewCoordinator. inflate creates the tree and passes the root to bind, which
 * looks up the four children in order and throws on the first one missing.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.barteksc.pdfviewer.PDFView;
import com.jalberix.wialon.R;

public final class ControllerReportViewerBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final PDFView pdfView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * The same instance as rootView, because the root itself carries this id and bind assigns it
   * without a lookup.
   */
  @NonNull
  public final CoordinatorLayout reportViewCoordinator;

  @NonNull
  public final ImageButton shareImageButton;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so every instance has passed bind's lookups and holds no null fields.
   */
  private ControllerReportViewerBinding(@NonNull CoordinatorLayout rootView,
      @NonNull PDFView pdfView, @NonNull ProgressBar progressBar,
      @NonNull CoordinatorLayout reportViewCoordinator, @NonNull ImageButton shareImageButton,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.pdfView = pdfView;
    this.progressBar = progressBar;
    this.reportViewCoordinator = reportViewCoordinator;
    this.shareImageButton = shareImageButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerReportViewerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerReportViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, because attaching would make inflate return parent instead
    // of the root that bind needs.
    View root = inflater.inflate(R.layout.controller_report_viewer, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerReportViewerBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks to the throw below, with id left at the failed identifier. If both
    // pdfView and toolbar are missing, only pdfView is reported, because it is checked first.
    missingId: {
      id = R.id.pdfView;
      PDFView pdfView = ViewBindings.findChildViewById(rootView, id);
      if (pdfView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // No lookup or break here. A root that is not a CoordinatorLayout throws ClassCastException
      // at this point, before shareImageButton and toolbar are checked.
      CoordinatorLayout reportViewCoordinator = (CoordinatorLayout) rootView;

      id = R.id.shareImageButton;
      ImageButton shareImageButton = ViewBindings.findChildViewById(rootView, id);
      if (shareImageButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ControllerReportViewerBinding((CoordinatorLayout) rootView, pdfView, progressBar,
          reportViewCoordinator, shareImageButton, toolbar);
    }
    // getResourceName gives the failed id in package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
