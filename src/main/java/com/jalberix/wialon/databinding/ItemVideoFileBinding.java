/*
 * Exposes the four child views of a video file row whose root is a LinearLayout, including a
 * CheckBox for selecting the file. inflate builds the row and hands it to bind. bind looks up each
 * child by ID in order and throws on the first one that is absent, so a binding it returns never
 * holds a null view.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wialon.R;

public final class ItemVideoFileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox selectVideoFile;

  @NonNull
  public final TextView videoFileDataAndTime;

  @NonNull
  public final TextView videoFileName;

  @NonNull
  public final TextView videoFileTag;

  private ItemVideoFileBinding(@NonNull LinearLayout rootView, @NonNull CheckBox selectVideoFile,
      @NonNull TextView videoFileDataAndTime, @NonNull TextView videoFileName,
      @NonNull TextView videoFileTag) {
    this.rootView = rootView;
    this.selectVideoFile = selectVideoFile;
    this.videoFileDataAndTime = videoFileDataAndTime;
    this.videoFileName = videoFileName;
    this.videoFileTag = videoFileTag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVideoFileBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the row is inflated standalone and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVideoFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; the parent only supplies layout params, and
    // addView attaches the row only when asked. A true attachToParent with a null parent throws
    // from addView.
    View root = inflater.inflate(R.layout.item_video_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVideoFileBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the ID of the current lookup, so after a break it names the missing view for
    // the message below.
    missingId: {
      id = R.id.selectVideoFile;
      CheckBox selectVideoFile = ViewBindings.findChildViewById(rootView, id);
      if (selectVideoFile == null) {
        break missingId;
      }

      id = R.id.videoFileDataAndTime;
      TextView videoFileDataAndTime = ViewBindings.findChildViewById(rootView, id);
      if (videoFileDataAndTime == null) {
        break missingId;
      }

      id = R.id.videoFileName;
      TextView videoFileName = ViewBindings.findChildViewById(rootView, id);
      if (videoFileName == null) {
        break missingId;
      }

      id = R.id.videoFileTag;
      TextView videoFileTag = ViewBindings.findChildViewById(rootView, id);
      if (videoFileTag == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other root type throws
      // ClassCastException even when all children were found.
      return new ItemVideoFileBinding((LinearLayout) rootView, selectVideoFile,
          videoFileDataAndTime, videoFileName, videoFileTag);
    }
    // Builds the error from the resource name of the first missing ID, for example the
    // videoFileName entry when only the first two lookups succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
