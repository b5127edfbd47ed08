/*
 * STAND-IN for the Mosby 3 "mvp-conductor" integration, which Maven Central does not serve.
 * Written for this project from the members its controllers call; not the library's code.
 */
package com.hannesdorfmann.mosby3.mvp.conductor.delegate;

import android.view.View;

import androidx.annotation.NonNull;

import com.bluelinelabs.conductor.Controller;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

/**
 * Ties a presenter to a Conductor controller's lifecycle. A controller outlives its view (it is
 * kept across configuration changes and while it is in the back stack without a view), so the
 * presenter is made once, attached to the view each time a view is created, detached before the
 * view is destroyed, and destroyed with the controller.
 */
public class MvpConductorLifecycleListener<V extends MvpView, P extends MvpPresenter<V>>
        extends Controller.LifecycleListener {

    protected final MvpConductorDelegateCallback<V, P> callback;

    public MvpConductorLifecycleListener(@NonNull MvpConductorDelegateCallback<V, P> callback) {
        if (callback == null) {
            throw new NullPointerException("MvpConductorDelegateCallback is null");
        }
        this.callback = callback;
    }

    protected MvpConductorDelegateCallback<V, P> getCallback() {
        return callback;
    }

    @Override
    public void postCreateView(@NonNull Controller controller, @NonNull View view) {
        P presenter = callback.getPresenter();
        if (presenter == null) {
            presenter = callback.createPresenter();
            if (presenter == null) {
                throw new NullPointerException("Presenter returned from createPresenter() is null in " + controller);
            }
            callback.setPresenter(presenter);
        }
        V mvpView = callback.getMvpView();
        if (mvpView == null) {
            throw new NullPointerException("MVP View returned from getMvpView() is null in " + controller);
        }
        presenter.attachView(mvpView);
    }

    @Override
    public void preDestroyView(@NonNull Controller controller, @NonNull View view) {
        P presenter = presenterOf(controller);
        presenter.detachView();
    }

    @Override
    public void postDestroy(@NonNull Controller controller) {
        P presenter = callback.getPresenter();
        if (presenter != null) {
            presenter.destroy();
        }
    }

    private P presenterOf(Controller controller) {
        P presenter = callback.getPresenter();
        if (presenter == null) {
            throw new NullPointerException("Presenter returned from getPresenter() is null in " + controller);
        }
        return presenter;
    }
}
