/*
 * STAND-IN for the Mosby 3 "viewstate-conductor" integration, which Maven Central does not serve.
 * Written for this project from the members its controllers call; not the library's code.
 */
package com.hannesdorfmann.mosby3.conductor.viewstate.delegate;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.bluelinelabs.conductor.Controller;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.hannesdorfmann.mosby3.mvp.conductor.delegate.MvpConductorLifecycleListener;
import com.hannesdorfmann.mosby3.mvp.viewstate.RestorableViewState;
import com.hannesdorfmann.mosby3.mvp.viewstate.ViewState;

/**
 * The presenter lifecycle of MvpConductorLifecycleListener plus the view state: each new view gets
 * the view state that the controller kept in memory (retained) or saved in its instance state
 * (restored after the process was killed); when there is neither, a new view state is made and the
 * controller is told to load its first data.
 */
public class MvpViewStateConductorLifecycleListener<V extends MvpView, P extends MvpPresenter<V>, VS extends ViewState<V>>
        extends MvpConductorLifecycleListener<V, P> {

    private static final String KEY_VIEW_STATE = "com.hannesdorfmann.mosby3.conductor.viewstate.ViewState";

    /** The view state was read back from the saved instance state and not yet applied. */
    private boolean restoredFromInstanceState = false;

    public MvpViewStateConductorLifecycleListener(@NonNull MvpViewStateConductorDelegateCallback<V, P, VS> callback) {
        super(callback);
    }

    @SuppressWarnings("unchecked")
    private MvpViewStateConductorDelegateCallback<V, P, VS> viewStateCallback() {
        return (MvpViewStateConductorDelegateCallback<V, P, VS>) callback;
    }

    @Override
    public void postCreateView(@NonNull Controller controller, @NonNull View view) {
        super.postCreateView(controller, view);

        MvpViewStateConductorDelegateCallback<V, P, VS> vsCallback = viewStateCallback();
        VS viewState = vsCallback.getViewState();
        if (viewState != null) {
            boolean retained = !restoredFromInstanceState;
            restoredFromInstanceState = false;
            vsCallback.setRestoringViewState(true);
            try {
                viewState.apply(vsCallback.getMvpView(), retained);
            } finally {
                vsCallback.setRestoringViewState(false);
            }
            vsCallback.onViewStateInstanceRestored(retained);
        } else {
            viewState = vsCallback.createViewState();
            if (viewState == null) {
                throw new NullPointerException("ViewState returned from createViewState() is null in " + controller);
            }
            vsCallback.setViewState(viewState);
            vsCallback.onNewViewStateInstance();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Controller controller, @NonNull Bundle outState) {
        VS viewState = viewStateCallback().getViewState();
        if (viewState instanceof RestorableViewState) {
            Bundle viewStateBundle = new Bundle();
            ((RestorableViewState<V>) viewState).saveInstanceState(viewStateBundle);
            outState.putBundle(KEY_VIEW_STATE, viewStateBundle);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onRestoreInstanceState(@NonNull Controller controller, @NonNull Bundle savedInstanceState) {
        Bundle viewStateBundle = savedInstanceState.getBundle(KEY_VIEW_STATE);
        if (viewStateBundle == null) {
            return;
        }
        MvpViewStateConductorDelegateCallback<V, P, VS> vsCallback = viewStateCallback();
        VS empty = vsCallback.createViewState();
        if (empty instanceof RestorableViewState) {
            RestorableViewState<V> restored = ((RestorableViewState<V>) empty).restoreInstanceState(viewStateBundle);
            if (restored != null) {
                vsCallback.setViewState((VS) restored);
                restoredFromInstanceState = true;
            }
        }
    }
}
