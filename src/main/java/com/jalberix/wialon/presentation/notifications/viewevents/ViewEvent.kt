package com.jalberix.wialon.presentation.notifications.viewevents

/** An event passed between the notifications screen and its tab children. */
interface ViewEvent
