/*
 * Declares the calls between the notification template list and its presenter. The presenter
 * loads, toggles and deletes templates. It answers through the view's callbacks for the list, the
 * editing right, the referenced geofences and a single template's enabled state.
 */
package com.jalberix.wialon.presentation.notifications.templates

import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.jalberix.wialon.domain.entities.geofences.GeoFenceDomainEntity
import com.jalberix.wialon.domain.entities.geofences.GeoFencesGroup
import com.jalberix.wialon.presentation.AnalyticsPresenter
import com.jalberix.wialon.presentation.BaseMvpView

interface NotificationTemplateContract {

    interface Presenter : MvpPresenter<ContractView>, AnalyticsPresenter {
        fun loadNotificationTemplates()
        fun enableNotification(template: NotificationTemplateModel, enabled: Boolean)
        fun deleteNotificationTemplates(templates: List<NotificationTemplateModel>)
    }

    interface ContractView : BaseMvpView {
        /** The geofences and groups named in the geofence templates' descriptions. */
        fun onGeoFences(geoFences: List<GeoFenceDomainEntity>, geoFenceGroups: List<GeoFencesGroup>)
        fun onNotificationTemplateEditingAccess(hasAccess: Boolean)
        fun onNotificationTemplates(templates: List<NotificationTemplateModel>)
        /**
         * Carries one template's enabled flag by its id rather than the whole model, so only that
         * template's state is reported.
         */
        fun onNotificationTemplateState(templateId: Long, enabled: Boolean)
    }
}
