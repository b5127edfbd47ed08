/*
 * Posts one analytics event and one link request for each createLink. The two run independently,
 * and only the link result reaches the view.
 */
package com.jalberix.wialon.presentation.main

import com.jalberix.wialon.domain.entities.AnalyticsEvent
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent
import com.jalberix.wialon.domain.interactor.CreateLocatorUrl
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import javax.inject.Inject

/**
 * Creates the locator link of units on the server for the chosen time.
 */
class ShareLocationPresenter @Inject constructor(
    private val createLocatorUrl: CreateLocatorUrl,
    private val analyticsPostEvent: AnalyticsPostEvent
) : MvpBasePresenter<ShareLocationContract.ContractView>(), ShareLocationContract.Presenter {

    override fun createLink(durationSeconds: Long, unitsIds: LongArray) {
        // Example: one unit id gives unit_menu, while two ids or an empty array give group_menu.
        // The event is posted before the link request and whatever its outcome.
        analyticsPostEvent.params(
            AnalyticsEvent(if (unitsIds.size == 1) "unit_menu" else "group_menu", "type", "SHARE_LOCATION")
        ).execute { }
        createLocatorUrl.params(durationSeconds, unitsIds).execute { result ->
            result.either(
                { ifViewAttached { it.showLinkError() } },
                { url -> ifViewAttached { it.shareLink(url) } }
            )
        }
    }
}
