/*
 * Ties a Mosby presenter to the life of a Conductor controller and gives every screen a shared
 * base. The initializer adds two lifecycle listeners, so they run for every subclass: the Mosby
 * one, and one that registers the screen's event listener with the activity's
 * ControllerEventManager after each attach and removes it before each detach. Helpers reach
 * MainActivity for messages and the Dagger component, climb to the outermost controller to push
 * screens on the activity's router, and run an action only while the device is online.
 */
package com.jalberix.wialon.presentation

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.bluelinelabs.conductor.changehandler.SimpleSwapChangeHandler
import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView
import com.hannesdorfmann.mosby3.mvp.conductor.delegate.MvpConductorDelegateCallback
import com.hannesdorfmann.mosby3.mvp.conductor.delegate.MvpConductorLifecycleListener
import com.jalberix.wialon.R
import com.jalberix.wialon.di.component.ActivityComponent
import com.jalberix.wialon.presentation.support.hideSoftKeyboard

/**
 * A Conductor controller with a Mosby presenter: the presenter is made by [createPresenter] when
 * the first view is created, attached to each view and destroyed with the controller (see
 * [mosbyLifecycleListener]). Also the helpers every screen uses: the activity's DI [component],
 * messages, full-screen screens, the keyboard and the network check.
 */
abstract class BaseController<V : MvpView, P : MvpPresenter<V>> : Controller, MvpConductorDelegateCallback<V, P> {

    /**
     * The controller holds the presenter, not the view, so one presenter serves each new view
     * until the controller is destroyed.
     */
    private var presenterInstance: P? = null

    constructor() : super()

    constructor(args: Bundle) : super(args)

    init {
        // The getter is called here, during construction, so an override runs before the
        // subclass's own properties are set and must not read them.
        addLifecycleListener(mosbyLifecycleListener)
        addLifecycleListener(object : LifecycleListener() {
            override fun postAttach(controller: Controller, view: View) {
                // Outside a MainActivity, or with no activity, nothing is registered. The manager
                // keeps a set, so attaching again after a detach never adds the listener twice.
                controllerEventListener?.let { (activity as? MainActivity)?.controllerEventManager?.register(it) }
            }

            override fun preDetach(controller: Controller, view: View) {
                // Paired with the registration above, so a detached screen with no view never gets
                // an event.
                controllerEventListener?.let { (activity as? MainActivity)?.controllerEventManager?.unregister(it) }
            }
        })
    }

    /** Attaches the presenter across the controller's lifecycle; the view-state controllers add the view state. */
    protected open val mosbyLifecycleListener: LifecycleListener
        get() = MvpConductorLifecycleListener(this)

    /** Gets the events other screens post while this one is attached; null for none. */
    open val controllerEventListener: ControllerEventListener? = null

    /** The activity's Dagger component, which makes the presenters. */
    val component: ActivityComponent
        get() = (activity as MainActivity).component

    abstract override fun createPresenter(): P

    /**
     * The presenter; set from the first view on. Before that it is null, which is how the Mosby
     * listener knows to call [createPresenter] (a plain `as P` would throw on the null).
     */
    override fun getPresenter(): P = presenterInstance.uncheckedCast()

    override fun setPresenter(presenter: P) {
        presenterInstance = presenter
    }

    /**
     * The cast is erased at runtime, so a subclass that does not implement V fails only where the
     * result is used as a V, not here.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getMvpView(): V = this as V

    /**
     * Throws when the controller has no activity, because resources is then null.
     */
    fun getString(@StringRes resId: Int, vararg formatArgs: Any): String =
        resources!!.getString(resId, *formatArgs)

    /** Shows [message] in the error bar over the screen. */
    fun showErrorAlert(message: String) {
        (activity as? MainActivity)?.showError(message)
    }

    /** Shows [message] in the message bar over the screen. */
    fun showMessageAlert(message: String) {
        (activity as? MainActivity)?.showMessage(message)
    }

    /**
     * Opens [controller] over the whole app (on the activity's router, not a child router), with a
     * fade or, when [standardAnimation] is false, at once.
     */
    fun showFullScreen(controller: Controller, standardAnimation: Boolean = true) {
        // Climbs to the outermost controller. For a page in another controller's child router,
        // root ends as that outer controller, whose router is the activity's.
        var root: Controller = this
        while (root.parentController != null) {
            root = root.parentController!!
        }
        val transaction = RouterTransaction.with(controller)
        if (standardAnimation) {
            // The false keeps the view below in the hierarchy during the push, so it stays drawn
            // behind the fade.
            transaction.pushChangeHandler(FadeChangeHandler(false)).popChangeHandler(FadeChangeHandler())
        } else {
            transaction.pushChangeHandler(SimpleSwapChangeHandler(false)).popChangeHandler(SimpleSwapChangeHandler())
        }
        root.router.pushController(transaction)
    }

    fun hideKeyboard() {
        activity?.let { hideSoftKeyboard(it) }
    }

    /** Runs [action] when the device is online; otherwise says there is no connection. */
    fun ifNetworkAvailable(action: () -> Unit) {
        // With no application context (the controller is not attached), the action is dropped and
        // no message is shown.
        val context = applicationContext ?: return
        if (isNetworkAvailable(context)) {
            action()
        } else {
            showErrorAlert(getString(R.string.alert_no_connection))
        }
    }

    @Suppress("DEPRECATION")
    private fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        // A null active network means there is no default network at all; otherwise its
        // isConnected state decides.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }
}

/** A cast to a type parameter without Kotlin's null check, so a null is handed on as it is. */
@Suppress("UNCHECKED_CAST")
private fun <T> Any?.uncheckedCast(): T = this as T
