/*
 * Gives typed, non-null access to the views of the reports screen layout, so callers use fields
 * instead of repeated id lookups. The two inflate methods inflate R.layout.controller_reports and
 * hand the resulting root to bind, which is also the entry point when the view tree already
 * exists. bind looks up each required view by id beneath the root, takes the root itself as the
 * coordinator, and only then calls the private constructor, which stores the references. A binding
 * therefore either holds every view or is never created, because the first absent id aborts with
 * an exception naming it.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wialon.R;

/**
 * Immutable holder: every field is final and set once in the constructor, so a binding reflects
 * the view tree as it was at bind time, and views added or replaced later under the same ids are
 * not picked up.
 */
public final class ControllerReportsBinding implements ViewBinding {
  /**
   * The inflated or supplied root that getRoot returns; it is the very same object as
   * reportsCoordinator, only kept private.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * The public fields are non-null because bind constructs the binding only after each lookup has
   * returned a view; their declared types must match the widgets in the layout, or bind fails with
   * a ClassCastException.
   */
  @NonNull
  public final FrameLayout calendar;

  @NonNull
  public final View calendarBottomDivider;

  @NonNull
  public final AppCompatImageView calendarIconImageView;

  @NonNull
  public final TextView calendarTextView;

  @NonNull
  public final LinearLayout dates;

  @NonNull
  public final FrameLayout disableFrame;

  @NonNull
  public final Button executeButton;

  @NonNull
  public final TextView fromDateTextView;

  @NonNull
  public final TextView fromTimeTextView;

  @NonNull
  public final AppCompatImageButton moreButton;

  @NonNull
  public final FrameLayout noData;

  @NonNull
  public final FrameLayout objects;

  @NonNull
  public final AppCompatImageView objectsArrowImageView;

  @NonNull
  public final View objectsDivider;

  @NonNull
  public final TextView objectsHint;

  @NonNull
  public final AppCompatImageView objectsIconImageView;

  @NonNull
  public final TextView objectsTextView;

  @NonNull
  public final TextView orientationHint;

  @NonNull
  public final AppCompatImageView orientationIconImageView;

  @NonNull
  public final FrameLayout orientationLayout;

  @NonNull
  public final TextView orientationTextView;

  @NonNull
  public final FrameLayout reportProgressBar;

  @NonNull
  public final FrameLayout reportTemplates;

  @NonNull
  public final ConstraintLayout reportsConstraint;

  /**
   * Not looked up by id: bind fills it with the root cast to CoordinatorLayout, so it aliases
   * rootView.
   */
  @NonNull
  public final CoordinatorLayout reportsCoordinator;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final AppCompatImageView templatesArrowImageView;

  @NonNull
  public final View templatesDivider;

  @NonNull
  public final TextView templatesHint;

  @NonNull
  public final AppCompatImageView templatesIconImageView;

  @NonNull
  public final TextView templatesTextView;

  @NonNull
  public final TextView toDateTextView;

  @NonNull
  public final TextView toTimeTextView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final View topCalendarDivider;

  @NonNull
  public final View topDivider;

  @NonNull
  public final View topOrientationDivider;

  /**
   * Private so that bind is the only way to get an instance, which is what guarantees the non-null
   * fields; it performs no checks of its own.
   */
  private ControllerReportsBinding(@NonNull CoordinatorLayout rootView, @NonNull FrameLayout calendar,
      @NonNull View calendarBottomDivider, @NonNull AppCompatImageView calendarIconImageView,
      @NonNull TextView calendarTextView, @NonNull LinearLayout dates,
      @NonNull FrameLayout disableFrame, @NonNull Button executeButton,
      @NonNull TextView fromDateTextView, @NonNull TextView fromTimeTextView,
      @NonNull AppCompatImageButton moreButton, @NonNull FrameLayout noData,
      @NonNull FrameLayout objects, @NonNull AppCompatImageView objectsArrowImageView,
      @NonNull View objectsDivider, @NonNull TextView objectsHint,
      @NonNull AppCompatImageView objectsIconImageView, @NonNull TextView objectsTextView,
      @NonNull TextView orientationHint, @NonNull AppCompatImageView orientationIconImageView,
      @NonNull FrameLayout orientationLayout, @NonNull TextView orientationTextView,
      @NonNull FrameLayout reportProgressBar, @NonNull FrameLayout reportTemplates,
      @NonNull ConstraintLayout reportsConstraint, @NonNull CoordinatorLayout reportsCoordinator,
      @NonNull ScrollView scrollView, @NonNull AppCompatImageView templatesArrowImageView,
      @NonNull View templatesDivider, @NonNull TextView templatesHint,
      @NonNull AppCompatImageView templatesIconImageView, @NonNull TextView templatesTextView,
      @NonNull TextView toDateTextView, @NonNull TextView toTimeTextView, @NonNull Toolbar toolbar,
      @NonNull View topCalendarDivider, @NonNull View topDivider,
      @NonNull View topOrientationDivider) {
    // Plain assignments. Many parameters share a type (View, TextView, FrameLayout), so the
    // argument order in bind must line up with this list; a swap would compile without complaint.
    this.rootView = rootView;
    this.calendar = calendar;
    this.calendarBottomDivider = calendarBottomDivider;
    this.calendarIconImageView = calendarIconImageView;
    this.calendarTextView = calendarTextView;
    this.dates = dates;
    this.disableFrame = disableFrame;
    this.executeButton = executeButton;
    this.fromDateTextView = fromDateTextView;
    this.fromTimeTextView = fromTimeTextView;
    this.moreButton = moreButton;
    this.noData = noData;
    this.objects = objects;
    this.objectsArrowImageView = objectsArrowImageView;
    this.objectsDivider = objectsDivider;
    this.objectsHint = objectsHint;
    this.objectsIconImageView = objectsIconImageView;
    this.objectsTextView = objectsTextView;
    this.orientationHint = orientationHint;
    this.orientationIconImageView = orientationIconImageView;
    this.orientationLayout = orientationLayout;
    this.orientationTextView = orientationTextView;
    this.reportProgressBar = reportProgressBar;
    this.reportTemplates = reportTemplates;
    this.reportsConstraint = reportsConstraint;
    this.reportsCoordinator = reportsCoordinator;
    this.scrollView = scrollView;
    this.templatesArrowImageView = templatesArrowImageView;
    this.templatesDivider = templatesDivider;
    this.templatesHint = templatesHint;
    this.templatesIconImageView = templatesIconImageView;
    this.templatesTextView = templatesTextView;
    this.toDateTextView = toDateTextView;
    this.toTimeTextView = toTimeTextView;
    this.toolbar = toolbar;
    this.topCalendarDivider = topCalendarDivider;
    this.topDivider = topDivider;
    this.topOrientationDivider = topOrientationDivider;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Implements ViewBinding.getRoot and narrows the return type to CoordinatorLayout, which Java
    // allows for an override.
    return rootView;
  }

  @NonNull
  public static ControllerReportsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no LayoutParams from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerReportsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build LayoutParams for the root from it.
    // Attaching is deferred to the step below, so bind always receives the layout root rather than
    // the parent that inflate returns when it attaches.
    View root = inflater.inflate(R.layout.controller_reports, parent, false);
    // Precondition: when attachToParent is true, parent must be non-null, otherwise addView throws
    // a NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after attaching, so if a view is missing, the root is already added to the
    // parent when the exception is thrown.
    return bind(root);
  }

  @NonNull
  public static ControllerReportsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Labeled block: each failed lookup breaks out to the code after it, which turns the last
    // assigned id into an exception; reaching the return inside the block means every view was
    // found.
    missingId: {
      // id is assigned before each lookup so that, on a break, it holds exactly the id that was
      // not found.
      id = R.id.calendar;
      // findChildViewById searches the root's descendants, not the root itself, and its generic
      // result is cast to the declared type here; a view of another class under this id throws a
      // ClassCastException instead of breaking out.
      FrameLayout calendar = ViewBindings.findChildViewById(rootView, id);
      if (calendar == null) {
        break missingId;
      }

      // Lookups run in alphabetical order of field name, not layout order, and this order decides
      // which id is reported when several are absent.
      id = R.id.calendarBottomDivider;
      View calendarBottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (calendarBottomDivider == null) {
        break missingId;
      }

      id = R.id.calendarIconImageView;
      AppCompatImageView calendarIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (calendarIconImageView == null) {
        break missingId;
      }

      id = R.id.calendarTextView;
      TextView calendarTextView = ViewBindings.findChildViewById(rootView, id);
      if (calendarTextView == null) {
        break missingId;
      }

      id = R.id.dates;
      LinearLayout dates = ViewBindings.findChildViewById(rootView, id);
      if (dates == null) {
        break missingId;
      }

      id = R.id.disableFrame;
      FrameLayout disableFrame = ViewBindings.findChildViewById(rootView, id);
      if (disableFrame == null) {
        break missingId;
      }

      id = R.id.executeButton;
      Button executeButton = ViewBindings.findChildViewById(rootView, id);
      if (executeButton == null) {
        break missingId;
      }

      id = R.id.fromDateTextView;
      TextView fromDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (fromDateTextView == null) {
        break missingId;
      }

      id = R.id.fromTimeTextView;
      TextView fromTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (fromTimeTextView == null) {
        break missingId;
      }

      id = R.id.moreButton;
      AppCompatImageButton moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.noData;
      FrameLayout noData = ViewBindings.findChildViewById(rootView, id);
      if (noData == null) {
        break missingId;
      }

      id = R.id.objects;
      FrameLayout objects = ViewBindings.findChildViewById(rootView, id);
      if (objects == null) {
        break missingId;
      }

      id = R.id.objectsArrowImageView;
      AppCompatImageView objectsArrowImageView = ViewBindings.findChildViewById(rootView, id);
      if (objectsArrowImageView == null) {
        break missingId;
      }

      id = R.id.objectsDivider;
      View objectsDivider = ViewBindings.findChildViewById(rootView, id);
      if (objectsDivider == null) {
        break missingId;
      }

      // Example: if the layout lacks objectsHint, the lookups from calendar through objectsDivider
      // succeed, id becomes R.id.objectsHint, this check breaks out, and the message names
      // objectsHint even if toolbar is missing too.
      id = R.id.objectsHint;
      TextView objectsHint = ViewBindings.findChildViewById(rootView, id);
      if (objectsHint == null) {
        break missingId;
      }

      id = R.id.objectsIconImageView;
      AppCompatImageView objectsIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (objectsIconImageView == null) {
        break missingId;
      }

      id = R.id.objectsTextView;
      TextView objectsTextView = ViewBindings.findChildViewById(rootView, id);
      if (objectsTextView == null) {
        break missingId;
      }

      id = R.id.orientationHint;
      TextView orientationHint = ViewBindings.findChildViewById(rootView, id);
      if (orientationHint == null) {
        break missingId;
      }

      id = R.id.orientationIconImageView;
      AppCompatImageView orientationIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (orientationIconImageView == null) {
        break missingId;
      }

      id = R.id.orientationLayout;
      FrameLayout orientationLayout = ViewBindings.findChildViewById(rootView, id);
      if (orientationLayout == null) {
        break missingId;
      }

      id = R.id.orientationTextView;
      TextView orientationTextView = ViewBindings.findChildViewById(rootView, id);
      if (orientationTextView == null) {
        break missingId;
      }

      id = R.id.reportProgressBar;
      FrameLayout reportProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (reportProgressBar == null) {
        break missingId;
      }

      id = R.id.reportTemplates;
      FrameLayout reportTemplates = ViewBindings.findChildViewById(rootView, id);
      if (reportTemplates == null) {
        break missingId;
      }

      id = R.id.reportsConstraint;
      // reportsConstraint is a child ConstraintLayout found like any other view; only the
      // coordinator is taken from the root.
      ConstraintLayout reportsConstraint = ViewBindings.findChildViewById(rootView, id);
      if (reportsConstraint == null) {
        break missingId;
      }

      // The coordinator is the root itself, which findChildViewById does not search, so it is cast
      // instead of looked up. A root of another class throws a ClassCastException here, after the
      // earlier lookups have already run.
      CoordinatorLayout reportsCoordinator = (CoordinatorLayout) rootView;

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.templatesArrowImageView;
      AppCompatImageView templatesArrowImageView = ViewBindings.findChildViewById(rootView, id);
      if (templatesArrowImageView == null) {
        break missingId;
      }

      id = R.id.templatesDivider;
      View templatesDivider = ViewBindings.findChildViewById(rootView, id);
      if (templatesDivider == null) {
        break missingId;
      }

      id = R.id.templatesHint;
      TextView templatesHint = ViewBindings.findChildViewById(rootView, id);
      if (templatesHint == null) {
        break missingId;
      }

      id = R.id.templatesIconImageView;
      AppCompatImageView templatesIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (templatesIconImageView == null) {
        break missingId;
      }

      id = R.id.templatesTextView;
      TextView templatesTextView = ViewBindings.findChildViewById(rootView, id);
      if (templatesTextView == null) {
        break missingId;
      }

      id = R.id.toDateTextView;
      TextView toDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (toDateTextView == null) {
        break missingId;
      }

      id = R.id.toTimeTextView;
      TextView toTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (toTimeTextView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // This is the AppCompat Toolbar class, so a platform android.widget.Toolbar at this id would
      // fail the cast.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.topCalendarDivider;
      View topCalendarDivider = ViewBindings.findChildViewById(rootView, id);
      if (topCalendarDivider == null) {
        break missingId;
      }

      id = R.id.topDivider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      id = R.id.topOrientationDivider;
      View topOrientationDivider = ViewBindings.findChildViewById(rootView, id);
      if (topOrientationDivider == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. rootView is cast once more for the private root
      // field, so it and reportsCoordinator refer to the same object, and the argument order must
      // match the constructor parameters one for one.
      return new ControllerReportsBinding((CoordinatorLayout) rootView, calendar,
          calendarBottomDivider, calendarIconImageView, calendarTextView, dates, disableFrame,
          executeButton, fromDateTextView, fromTimeTextView, moreButton, noData, objects,
          objectsArrowImageView, objectsDivider, objectsHint, objectsIconImageView, objectsTextView,
          orientationHint, orientationIconImageView, orientationLayout, orientationTextView,
          reportProgressBar, reportTemplates, reportsConstraint, reportsCoordinator, scrollView,
          templatesArrowImageView, templatesDivider, templatesHint, templatesIconImageView,
          templatesTextView, toDateTextView, toTimeTextView, toolbar, topCalendarDivider, topDivider,
          topOrientationDivider);
    }
    // Runs only after a break. getResourceName gives the full resource name (package, type and
    // entry) of the id left in id, so the message identifies the absent view; the local shares its
    // name with the label, which Java allows because labels live in their own namespace.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws a NullPointerException rather than returning null, so callers never receive a partly
    // filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
