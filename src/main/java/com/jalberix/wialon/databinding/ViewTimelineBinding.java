/*
 * Binds the eleven views of a timeline layout whose views are inflated straight into a caller's
 * container: five text views, two AppCompatSeekBars, a ConstraintLayout, a SegmentsView, a
 * SlidingWindowView and one plain View. inflate adds the layout's views to the parent and binds
 * the parent, so getRoot returns the caller's container rather than a view from the layout. bind
 * searches under its argument for all eleven ids in field order and throws a NullPointerException
 * naming the first one not found, so every field of a returned binding is non-null.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wialon.R;
import com.jalberix.wialon.presentation.video.unitvideo.playback.SegmentsView;
import com.jalberix.wialon.presentation.video.unitvideo.playback.SlidingWindowView;

public final class ViewTimelineBinding implements ViewBinding {
  /**
   * The parent passed to inflate, or whatever view bind was given; the layout supplies no root of
   * its own.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView barTimeView;

  @NonNull
  public final TextView currentTimeView;

  @NonNull
  public final AppCompatTextView endTime;

  @NonNull
  public final AppCompatSeekBar seekBar;

  @NonNull
  public final AppCompatSeekBar seekBarBack;

  /**
   * Found by id like the other children; it is a ConstraintLayout separate from the root.
   */
  @NonNull
  public final ConstraintLayout segmentsFrame;

  @NonNull
  public final SegmentsView segmentsView;

  @NonNull
  public final AppCompatTextView selectedDurationTextView;

  @NonNull
  public final SlidingWindowView slidingView;

  @NonNull
  public final AppCompatTextView startTime;

  @NonNull
  public final View topLine;

  private ViewTimelineBinding(@NonNull View rootView, @NonNull TextView barTimeView,
      @NonNull TextView currentTimeView, @NonNull AppCompatTextView endTime,
      @NonNull AppCompatSeekBar seekBar, @NonNull AppCompatSeekBar seekBarBack,
      @NonNull ConstraintLayout segmentsFrame, @NonNull SegmentsView segmentsView,
      @NonNull AppCompatTextView selectedDurationTextView, @NonNull SlidingWindowView slidingView,
      @NonNull AppCompatTextView startTime, @NonNull View topLine) {
    this.rootView = rootView;
    this.barTimeView = barTimeView;
    this.currentTimeView = currentTimeView;
    this.endTime = endTime;
    this.seekBar = seekBar;
    this.seekBarBack = seekBarBack;
    this.segmentsFrame = segmentsFrame;
    this.segmentsView = segmentsView;
    this.selectedDurationTextView = selectedDurationTextView;
    this.slidingView = slidingView;
    this.startTime = startTime;
    this.topLine = topLine;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTimelineBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent throws here, before anything is inflated, with the message parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Two-argument inflate attaches the views into parent; the returned view is dropped and parent
    // is bound instead.
    inflater.inflate(R.layout.view_timeline, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewTimelineBinding bind(@NonNull View rootView) {
    // On a missing child, id holds its resource id for the error below.
    int id;
    missingId: {
      // Lookups run in the same order as the fields, and each failure leaves id at that view's id.
      id = R.id.barTimeView;
      TextView barTimeView = ViewBindings.findChildViewById(rootView, id);
      if (barTimeView == null) {
        break missingId;
      }

      id = R.id.currentTimeView;
      TextView currentTimeView = ViewBindings.findChildViewById(rootView, id);
      if (currentTimeView == null) {
        break missingId;
      }

      id = R.id.endTime;
      AppCompatTextView endTime = ViewBindings.findChildViewById(rootView, id);
      if (endTime == null) {
        break missingId;
      }

      id = R.id.seekBar;
      AppCompatSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.seekBarBack;
      AppCompatSeekBar seekBarBack = ViewBindings.findChildViewById(rootView, id);
      if (seekBarBack == null) {
        break missingId;
      }

      // segmentsFrame is checked before segmentsView and slidingView, so a layout missing all
      // three reports only segmentsFrame.
      id = R.id.segmentsFrame;
      ConstraintLayout segmentsFrame = ViewBindings.findChildViewById(rootView, id);
      if (segmentsFrame == null) {
        break missingId;
      }

      id = R.id.segmentsView;
      SegmentsView segmentsView = ViewBindings.findChildViewById(rootView, id);
      if (segmentsView == null) {
        break missingId;
      }

      id = R.id.selectedDurationTextView;
      AppCompatTextView selectedDurationTextView = ViewBindings.findChildViewById(rootView, id);
      if (selectedDurationTextView == null) {
        break missingId;
      }

      id = R.id.slidingView;
      SlidingWindowView slidingView = ViewBindings.findChildViewById(rootView, id);
      if (slidingView == null) {
        break missingId;
      }

      id = R.id.startTime;
      AppCompatTextView startTime = ViewBindings.findChildViewById(rootView, id);
      if (startTime == null) {
        break missingId;
      }

      id = R.id.topLine;
      View topLine = ViewBindings.findChildViewById(rootView, id);
      if (topLine == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned non-null.
      return new ViewTimelineBinding(rootView, barTimeView, currentTimeView, endTime, seekBar,
          seekBarBack, segmentsFrame, segmentsView, selectedDurationTextView, slidingView,
          startTime, topLine);
    }
    // For example, a layout without topLine passes ten lookups and then reports a name of the form
    // package:id/topLine.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
