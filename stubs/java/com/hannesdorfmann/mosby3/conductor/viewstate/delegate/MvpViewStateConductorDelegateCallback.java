/*
 * STAND-IN for the Mosby 3 "viewstate-conductor" integration, which Maven Central does not serve.
 * Written for this project from the members its controllers call; not the library's code.
 */
package com.hannesdorfmann.mosby3.conductor.viewstate.delegate;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.hannesdorfmann.mosby3.mvp.conductor.delegate.MvpConductorDelegateCallback;
import com.hannesdorfmann.mosby3.mvp.viewstate.ViewState;

/**
 * What a controller with a view state gives MvpViewStateConductorLifecycleListener, besides the
 * presenter: its view state, a way to make a new one, and the calls told which of the two
 * happened when a view is created.
 */
public interface MvpViewStateConductorDelegateCallback<V extends MvpView, P extends MvpPresenter<V>, VS extends ViewState<V>>
        extends MvpConductorDelegateCallback<V, P> {

    VS getViewState();

    void setViewState(VS viewState);

    /** Makes an empty view state, for a controller that has none to restore. */
    VS createViewState();

    /** Set while the view state is being applied to the view. */
    void setRestoringViewState(boolean restoringViewState);

    boolean isRestoringViewState();

    /**
     * The kept view state was applied to the new view; [instanceStateRetained] tells whether it
     * was kept in memory (true) or read back from the saved instance state (false).
     */
    void onViewStateInstanceRestored(boolean instanceStateRetained);

    /** There was no view state to restore: a new one was made; the screen loads its first data. */
    void onNewViewStateInstance();
}
