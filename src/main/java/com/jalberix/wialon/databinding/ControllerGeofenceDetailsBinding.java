/*
 * Gives typed, final references to the views of the controller_geofence_details layout, whose root
 * is a CoordinatorLayout. Both inflate overloads pass the new root to bind, which looks up twenty
 * required child ids in order. Bind builds the binding through the private constructor only when
 * all of them are present. The coordinator field is not looked up: it is the root itself, cast
 * partway through bind, so coordinator and getRoot return one object. A missing id ends bind with
 * a NullPointerException naming the first absent resource.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wialon.R;
import com.jalberix.wialon.presentation.geofences.geofencedetails.CircleGeoFence;
import com.jalberix.wialon.presentation.geofences.geofencedetails.ColorSelectorView;
import com.jalberix.wialon.presentation.support.views.SlidingUpLayout;
import com.jalberix.wialon.presentation.support.views.TitleSubtitleView;

/**
 * Instances come only from bind. Each public field refers to a view in the hierarchy passed to
 * bind and is fixed at creation.
 */
public final class ControllerGeofenceDetailsBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    /**
     * Bound from the id back_view, so the field name and the resource name are spelled
     * differently. Renaming the id in the layout means changing the lookup in bind.
     */
    @NonNull
    public final FrameLayout backView;

    /**
     * A custom view type. A view of another class under this id makes bind throw
     * ClassCastException, not the missing-view error.
     */
    @NonNull
    public final CircleGeoFence circleGeofence;

    @NonNull
    public final ColorSelectorView colorSelector;

    /**
     * Same object as rootView; bind searches for no child to fill it.
     */
    @NonNull
    public final CoordinatorLayout coordinator;

    @NonNull
    public final TextView counterTextView;

    /**
     * descriptionTextView, groupTextView, nameTextView, notificationTextView and
     * visibilityTextView are all TitleSubtitleView despite their names. Only counterTextView is a
     * plain TextView.
     */
    @NonNull
    public final TitleSubtitleView descriptionTextView;

    @NonNull
    public final LinearLayout geofenceDetailsLinearLayout;

    @NonNull
    public final TitleSubtitleView groupTextView;

    /**
     * The binding only holds this RecyclerView; it sets no adapter or layout manager.
     */
    @NonNull
    public final RecyclerView groupsRecycler;

    @NonNull
    public final Guideline guideline5;

    @NonNull
    public final ImageView header;

    @NonNull
    public final FrameLayout mapContainer;

    @NonNull
    public final TitleSubtitleView nameTextView;

    @NonNull
    public final TitleSubtitleView notificationTextView;

    /**
     * Typed FrameLayout, not ProgressBar, so without a cast only container and View methods such
     * as setVisibility are available.
     */
    @NonNull
    public final FrameLayout progressBar;

    @NonNull
    public final ImageView saveButton;

    @NonNull
    public final ScrollView scroll;

    @NonNull
    public final SlidingUpLayout slidingUpLayout;

    @NonNull
    public final ConstraintLayout slidingUpPanel;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TitleSubtitleView visibilityTextView;

    /**
     * Parameter order must match the single call in bind. Many parameters share a type, such as
     * the five TitleSubtitleView ones, so a swapped argument would compile unnoticed.
     */
    private ControllerGeofenceDetailsBinding(@NonNull CoordinatorLayout rootView,
            @NonNull FrameLayout backView, @NonNull CircleGeoFence circleGeofence,
            @NonNull ColorSelectorView colorSelector, @NonNull CoordinatorLayout coordinator,
            @NonNull TextView counterTextView, @NonNull TitleSubtitleView descriptionTextView,
            @NonNull LinearLayout geofenceDetailsLinearLayout,
            @NonNull TitleSubtitleView groupTextView, @NonNull RecyclerView groupsRecycler,
            @NonNull Guideline guideline5, @NonNull ImageView header,
            @NonNull FrameLayout mapContainer, @NonNull TitleSubtitleView nameTextView,
            @NonNull TitleSubtitleView notificationTextView, @NonNull FrameLayout progressBar,
            @NonNull ImageView saveButton, @NonNull ScrollView scroll,
            @NonNull SlidingUpLayout slidingUpLayout, @NonNull ConstraintLayout slidingUpPanel,
            @NonNull Toolbar toolbar, @NonNull TitleSubtitleView visibilityTextView) {
        this.rootView = rootView;
        this.backView = backView;
        this.circleGeofence = circleGeofence;
        this.colorSelector = colorSelector;
        this.coordinator = coordinator;
        this.counterTextView = counterTextView;
        this.descriptionTextView = descriptionTextView;
        this.geofenceDetailsLinearLayout = geofenceDetailsLinearLayout;
        this.groupTextView = groupTextView;
        this.groupsRecycler = groupsRecycler;
        this.guideline5 = guideline5;
        this.header = header;
        this.mapContainer = mapContainer;
        this.nameTextView = nameTextView;
        this.notificationTextView = notificationTextView;
        this.progressBar = progressBar;
        this.saveButton = saveButton;
        this.scroll = scroll;
        this.slidingUpLayout = slidingUpLayout;
        this.slidingUpPanel = slidingUpPanel;
        this.toolbar = toolbar;
        this.visibilityTextView = visibilityTextView;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        // Returns the root passed to bind, the same instance held in coordinator.
        return rootView;
    }

    @NonNull
    public static ControllerGeofenceDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes can't be turned into LayoutParams. Pass a
        // parent to the other overload when they matter.
        return inflate(inflater, null, false);
    }

    /**
     * A true attachToParent needs a non-null parent, because parent.addView is called without a
     * check.
     */
    @NonNull
    public static ControllerGeofenceDetailsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns this layout's root, which bind requires, while
        // parent still shapes its LayoutParams.
        View root = inflater.inflate(R.layout.controller_geofence_details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts any view inflated from this layout; the root must be a CoordinatorLayout.
     */
    @NonNull
    public static ControllerGeofenceDetailsBinding bind(@NonNull View rootView) {
        // Each lookup breaks out with the id of the first missing view.
        int id;
        // Breaking out of this labeled block skips the return and reaches the throw, with id left
        // at the lookup that failed.
        missingId: {
            id = R.id.back_view;
            FrameLayout backView = ViewBindings.findChildViewById(rootView, id);
            if (backView == null) {
                break missingId;
            }

            id = R.id.circleGeofence;
            CircleGeoFence circleGeofence = ViewBindings.findChildViewById(rootView, id);
            if (circleGeofence == null) {
                break missingId;
            }

            id = R.id.colorSelector;
            ColorSelectorView colorSelector = ViewBindings.findChildViewById(rootView, id);
            if (colorSelector == null) {
                break missingId;
            }

            // Cast here, between lookups, so a root of another type throws ClassCastException
            // before counterTextView and the later ids are checked. A missing id instead throws
            // NullPointerException.
            CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

            id = R.id.counterTextView;
            TextView counterTextView = ViewBindings.findChildViewById(rootView, id);
            if (counterTextView == null) {
                break missingId;
            }

            id = R.id.descriptionTextView;
            TitleSubtitleView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
            if (descriptionTextView == null) {
                break missingId;
            }

            id = R.id.geofenceDetailsLinearLayout;
            LinearLayout geofenceDetailsLinearLayout = ViewBindings.findChildViewById(rootView, id);
            if (geofenceDetailsLinearLayout == null) {
                break missingId;
            }

            id = R.id.groupTextView;
            TitleSubtitleView groupTextView = ViewBindings.findChildViewById(rootView, id);
            if (groupTextView == null) {
                break missingId;
            }

            id = R.id.groupsRecycler;
            RecyclerView groupsRecycler = ViewBindings.findChildViewById(rootView, id);
            if (groupsRecycler == null) {
                break missingId;
            }

            id = R.id.guideline5;
            Guideline guideline5 = ViewBindings.findChildViewById(rootView, id);
            if (guideline5 == null) {
                break missingId;
            }

            id = R.id.header;
            ImageView header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = R.id.mapContainer;
            FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
            if (mapContainer == null) {
                break missingId;
            }

            id = R.id.nameTextView;
            TitleSubtitleView nameTextView = ViewBindings.findChildViewById(rootView, id);
            if (nameTextView == null) {
                break missingId;
            }

            id = R.id.notificationTextView;
            TitleSubtitleView notificationTextView = ViewBindings.findChildViewById(rootView, id);
            if (notificationTextView == null) {
                break missingId;
            }

            id = R.id.progressBar;
            FrameLayout progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.saveButton;
            ImageView saveButton = ViewBindings.findChildViewById(rootView, id);
            if (saveButton == null) {
                break missingId;
            }

            id = R.id.scroll;
            ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
            if (scroll == null) {
                break missingId;
            }

            id = R.id.slidingUpLayout;
            SlidingUpLayout slidingUpLayout = ViewBindings.findChildViewById(rootView, id);
            if (slidingUpLayout == null) {
                break missingId;
            }

            id = R.id.slidingUpPanel;
            ConstraintLayout slidingUpPanel = ViewBindings.findChildViewById(rootView, id);
            if (slidingUpPanel == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.visibilityTextView;
            TitleSubtitleView visibilityTextView = ViewBindings.findChildViewById(rootView, id);
            if (visibilityTextView == null) {
                break missingId;
            }

            // rootView is cast again here. It is the same object already stored as coordinator, so
            // both fields end up pointing at one view.
            return new ControllerGeofenceDetailsBinding((CoordinatorLayout) rootView, backView,
                    circleGeofence, colorSelector, coordinator, counterTextView, descriptionTextView,
                    geofenceDetailsLinearLayout, groupTextView, groupsRecycler, guideline5, header,
                    mapContainer, nameTextView, notificationTextView, progressBar, saveButton, scroll,
                    slidingUpLayout, slidingUpPanel, toolbar, visibilityTextView);
        }
        // Converts the failed id to its package:type/entry name, which ends in id/back_view if the
        // first lookup failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
