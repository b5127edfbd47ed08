/*
 * Loads expiration data from the server or from the local cache. It derives whether the notice and
 * the pop-up are due and caches the data with those flags. It then tells listeners to show or hide
 * the badge. Only a due notice is returned; otherwise the result is null.
 */
package com.jalberix.wialon.data.repository.expiration

import com.jalberix.wialon.data.repository.BaseRepository
import com.jalberix.wialon.data.repository.application.AppSettingsLocal
import com.jalberix.wialon.data.repository.session.SessionLocal
import com.jalberix.wialon.domain.entities.ExpirationInfo
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventObservable
import com.jalberix.wialon.domain.repository.ExpirationInfoRepository

/**
 * The account (subscription) expiration notice: it is due once the days left reach the number of
 * days before the end from which the server settings ask to warn. The settings badge follows it;
 * the pop-up alert is offered at most once a day.
 */
class ExpirationInfoDataRepository(
    private val sessionLocal: SessionLocal,
    private val appSettingsLocal: AppSettingsLocal,
    private val expirationLocal: ExpirationLocal,
    private val expirationRemote: ExpirationRemote,
    private val eventObservable: EventObservable
) : BaseRepository(), ExpirationInfoRepository {

    companion object {
        /**
         * 86,400,000 milliseconds.
         */
        private const val DAY_MS = 24 * 60 * 60 * 1000L
    }

    override fun getExpirationInfo(refresh: Boolean): ExpirationInfo? = withTry {
        val data = if (refresh) {
            expirationRemote.loadExpirationData(sessionLocal.getSid())
        } else {
            expirationLocal.getCachedExpirationData()
        }
        // With no data the badge is left untouched and null is returned.
        if (data == null) return@withTry null

        // A warning window of 0 days (also what is read when nothing was stored) means no notice.
        data.shouldShowAlert = data.minDaysCounter > 0 && data.daysCounter <= data.minDaysCounter
        // Example: 10 days left with a 14-day window shows the notice; the pop-up also needs 24
        // hours since the last alert date.
        data.shouldShowPopupAlert = data.shouldShowAlert &&
            System.currentTimeMillis() - appSettingsLocal.dateOfLastAccountExpirationAlert >= DAY_MS
        // Stored with the derived flags; a cached read recomputes them anyway, so the pop-up check
        // always uses the current time.
        expirationLocal.insertExpirationData(data)

        eventObservable.notify(
            if (data.shouldShowAlert) Event.SHOW_ACCOUNT_EXPIRATION_BADGE else Event.HIDE_ACCOUNT_EXPIRATION_BADGE
        )
        if (data.shouldShowAlert) {
            ExpirationInfo(data.daysCounter, data.shouldShowAlert, data.shouldShowPopupAlert)
        } else null
    }
}
