/*
 * Binds the controller_base_map layout, whose CatchTouchFrameLayout root carries a map frame, an
 * address text, a scale line, control layouts and five floating action buttons. inflate builds the
 * view tree and delegates to bind. bind resolves eleven children by id, takes baseMap from the
 * root itself, and keeps every reference in a public final field. Construction completes only when
 * every id resolves, so no field of an existing binding is null.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jalberix.wialon.R;
import com.jalberix.wialon.presentation.map.base.ScaleLine;
import com.jalberix.wialon.presentation.support.views.AddressTextView;
import com.jalberix.wialon.presentation.support.views.CatchTouchFrameLayout;

public final class ControllerBaseMapBinding implements ViewBinding {
  private final CatchTouchFrameLayout rootView;

  public final AddressTextView address;

  /**
   * Same object as rootView, reached by casting the root instead of by a child lookup.
   */
  public final CatchTouchFrameLayout baseMap;

  public final RelativeLayout bottomControls;

  public final FloatingActionButton compassImageView;

  /**
   * Distinct from baseMap: this is the FrameLayout found under the map id below the root.
   */
  public final FrameLayout map;

  public final FloatingActionButton mapLayersButton;

  public final FloatingActionButton minesImageView;

  public final FloatingActionButton plusImageView;

  public final ScaleLine scaleLine;

  public final FloatingActionButton targetImageView;

  public final ConstraintLayout topControls;

  /**
   * zoom_control is resolved as a LinearLayout; a view of another class under that id throws
   * ClassCastException at the assignment in bind.
   */
  public final LinearLayout zoomControl;

  private ControllerBaseMapBinding(CatchTouchFrameLayout rootView, AddressTextView address,
      CatchTouchFrameLayout baseMap, RelativeLayout bottomControls,
      FloatingActionButton compassImageView, FrameLayout map, FloatingActionButton mapLayersButton,
      FloatingActionButton minesImageView, FloatingActionButton plusImageView, ScaleLine scaleLine,
      FloatingActionButton targetImageView, ConstraintLayout topControls, LinearLayout zoomControl) {
    this.rootView = rootView;
    this.address = address;
    this.baseMap = baseMap;
    this.bottomControls = bottomControls;
    this.compassImageView = compassImageView;
    this.map = map;
    this.mapLayersButton = mapLayersButton;
    this.minesImageView = minesImageView;
    this.plusImageView = plusImageView;
    this.scaleLine = scaleLine;
    this.targetImageView = targetImageView;
    this.topControls = topControls;
    this.zoomControl = zoomControl;
  }

  @Override
  public CatchTouchFrameLayout getRoot() {
    return rootView;
  }

  public static ControllerBaseMapBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent is not passed to the inflater; the root joins parent through addView
   * afterwards, which needs a non-null parent. With false, adding the root to a parent is left to
   * the caller.
   */
  public static ControllerBaseMapBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.controller_base_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Ids are checked in the order address, bottomControls, compassImageView, map, mapLayersButton,
   * minesImageView, plusImageView, scaleLine, targetImageView, top_controls, zoom_control. The
   * message names only the earliest absent one, so a layout lacking both scaleLine and
   * zoom_control reports scaleLine.
   */
  public static ControllerBaseMapBinding bind(View rootView) {
    // The id of the first missing child view is reported after the labeled block exits.
    int id;
    missingId: {
      id = R.id.address;
      AddressTextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      // The root is cast between the address and bottomControls lookups. A root of any other class
      // throws ClassCastException before bottomControls is searched.
      CatchTouchFrameLayout baseMap = (CatchTouchFrameLayout) rootView;

      id = R.id.bottomControls;
      RelativeLayout bottomControls = ViewBindings.findChildViewById(rootView, id);
      if (bottomControls == null) {
        break missingId;
      }

      id = R.id.compassImageView;
      FloatingActionButton compassImageView = ViewBindings.findChildViewById(rootView, id);
      if (compassImageView == null) {
        break missingId;
      }

      id = R.id.map;
      FrameLayout map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = R.id.mapLayersButton;
      FloatingActionButton mapLayersButton = ViewBindings.findChildViewById(rootView, id);
      if (mapLayersButton == null) {
        break missingId;
      }

      id = R.id.minesImageView;
      FloatingActionButton minesImageView = ViewBindings.findChildViewById(rootView, id);
      if (minesImageView == null) {
        break missingId;
      }

      id = R.id.plusImageView;
      FloatingActionButton plusImageView = ViewBindings.findChildViewById(rootView, id);
      if (plusImageView == null) {
        break missingId;
      }

      id = R.id.scaleLine;
      ScaleLine scaleLine = ViewBindings.findChildViewById(rootView, id);
      if (scaleLine == null) {
        break missingId;
      }

      id = R.id.targetImageView;
      FloatingActionButton targetImageView = ViewBindings.findChildViewById(rootView, id);
      if (targetImageView == null) {
        break missingId;
      }

      id = R.id.top_controls;
      ConstraintLayout topControls = ViewBindings.findChildViewById(rootView, id);
      if (topControls == null) {
        break missingId;
      }

      id = R.id.zoom_control;
      LinearLayout zoomControl = ViewBindings.findChildViewById(rootView, id);
      if (zoomControl == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeed. The same CatchTouchFrameLayout goes in as
      // both rootView and baseMap.
      return new ControllerBaseMapBinding((CatchTouchFrameLayout) rootView, address, baseMap,
          bottomControls, compassImageView, map, mapLayersButton, minesImageView, plusImageView,
          scaleLine, targetImageView, topControls, zoomControl);
    }
    // getResourceName yields the package:type/entry form, so a missing map view is reported by its
    // id/map entry rather than its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
