/*
 * Base Conductor controller that keeps the Mosby view state and the restoring flag the delegate
 * callback asks for. It plugs in the view-state lifecycle listener so Mosby can save and restore
 * that state. Subclasses get the presenter side through BaseController and build a fresh state in
 * createViewState. It also offers a helper that copies text to the clipboard and shows a
 * confirmation.
 */
package com.jalberix.wialon.presentation

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle

import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.R
import com.hannesdorfmann.mosby3.conductor.viewstate.delegate.MvpViewStateConductorDelegateCallback
import com.hannesdorfmann.mosby3.conductor.viewstate.delegate.MvpViewStateConductorLifecycleListener
import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView
import com.hannesdorfmann.mosby3.mvp.viewstate.ViewState

abstract class BaseViewStateController<V : MvpView, P : MvpPresenter<V>, VS : ViewState<V>> : BaseController<V, P>,
        MvpViewStateConductorDelegateCallback<V, P, VS> {

    private var viewState: VS? = null
    private var restoringViewState: Boolean = false

    constructor() : super() {}

    constructor(args: Bundle) : super(args) {}

    /**
     * A new listener instance is created on every read of this property.
     */
    override val mosbyLifecycleListener: Controller.LifecycleListener
        get() = MvpViewStateConductorLifecycleListener(this)

    override fun onViewStateInstanceRestored(instanceStateRetained: Boolean) {}

    override fun isRestoringViewState(): Boolean {
        return restoringViewState
    }

    override fun setRestoringViewState(restoringViewState: Boolean) {
        this.restoringViewState = restoringViewState
    }

    override fun setViewState(viewState: VS) {
        this.viewState = viewState
    }

    override fun getViewState(): VS? {
        return viewState
    }

    /**
     * notificationName becomes the clip label, and the confirmation is shown through MainActivity,
     * so the host activity must be one.
     */
    fun copyToClipBoard(text: String, notificationName: String) {
        val clipboard = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
        val clip = ClipData.newPlainText(notificationName, text)
        clipboard?.setPrimaryClip(clip)
        (activity!! as MainActivity).showMessage("${activity?.getString(R.string.copied)}")
    }

    abstract override fun createViewState(): VS
}
