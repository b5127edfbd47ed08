package com.jalberix.wialon.presentation.support

/** A view model that takes the events of its Compose screen. */
interface UiEventHandler<E> {
    fun handleUiEvent(uiEvent: E)
}
