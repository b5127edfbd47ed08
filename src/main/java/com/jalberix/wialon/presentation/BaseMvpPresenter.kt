/*
 * Adds a main-thread coroutine scope and a map of event subscriptions made through EventSubscriber
 * to the Mosby presenter. Attaching a view subscribes once to SESSION_RESTORED, which runs
 * whatever action setOnSessionRestored last stored. Detaching drops every subscription, including
 * that one, and destroy cancels the scope.
 */
package com.jalberix.wialon.presentation

import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventSubscriber
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.hannesdorfmann.mosby3.mvp.MvpView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/**
 * Base MVP presenter. Use it when you don't need view state
 * @param V generic View type that extended from [MvpView]
 */
open class BaseMvpPresenter<V : MvpView>(private val subscriber: EventSubscriber) : MvpBasePresenter<V>() {
    /**
     * SupervisorJob keeps one failed child coroutine from cancelling its siblings, and the scope
     * lives until destroy.
     */
    protected val presenterScope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    /**
     * Holds at most one subscription id per event, and the null checks in subscribe and attachView
     * rely on this to avoid registering the same event twice.
     */
    private var subscribers: MutableMap<Event, String> = mutableMapOf()
    private var onSessionRestored: () -> Unit = {}

    /** Sets what to do when the session is restored after a re-login (the SESSION_RESTORED event). */
    fun setOnSessionRestored(action: () -> Unit) {
        onSessionRestored = action
    }

    override fun detachView() {
        super.detachView()
        unSubscribeAll()
    }

    override fun attachView(view: V) {
        super.attachView(view)
        if (subscribers[Event.SESSION_RESTORED] == null) {
            subscribers[Event.SESSION_RESTORED] = subscriber.subscribe(Event.SESSION_RESTORED, { onSessionRestored() })
        }
    }

    fun subscribe(event: Event, onEvent: () -> Unit) {
        if (subscribers[event] == null) {
            subscribers[event] = subscriber.subscribe(event, { onEvent() })
        }
    }

    /**
     * Runs the action at once only when this presenter holds no subscription for the event, and it
     * never subscribes.
     */
    fun ifNoSubscription(event: Event, onEvent: () -> Unit) {
        if (subscribers[event] == null) {
            onEvent()
        }
    }

    fun unSubscribe(event: Event) {
        if (subscribers[event] != null) {
            subscriber.unsubscribe(subscribers[event]!!)
            subscribers.remove(event)
        }
    }

    fun unSubscribeAll() {
        subscribers.forEach {
            subscriber.unsubscribe(it.value)
        }
        subscribers.clear()
    }

    override fun destroy() {
        super.destroy()
        presenterScope.cancel()
    }

}
