/*
 * STAND-IN for the Mosby 3 "mvp-conductor" integration, which Maven Central does not serve.
 * Written for this project from the members its controllers call; not the library's code.
 */
package com.hannesdorfmann.mosby3.mvp.conductor.delegate;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

/**
 * What a Conductor controller gives MvpConductorLifecycleListener: the presenter it keeps, a way
 * to make a new one, and itself as the MVP view.
 */
public interface MvpConductorDelegateCallback<V extends MvpView, P extends MvpPresenter<V>> {

    /** Makes the presenter; called once, when the controller first creates its view. */
    P createPresenter();

    /** The presenter the controller keeps (null before the first view). */
    P getPresenter();

    void setPresenter(P presenter);

    /** The view the presenter is attached to: usually the controller itself. */
    V getMvpView();
}
