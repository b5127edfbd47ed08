package com.jalberix.wialon.presentation.support.views.streaming

import android.content.Context
import com.jalberix.wialon.App
import com.jalberix.wialon.di.component.ViewComponent

/** The view component that injects the streaming views, built from the application's component. */
internal fun createComponent(context: Context): ViewComponent =
    App[context].component.createViewComponent().build()
