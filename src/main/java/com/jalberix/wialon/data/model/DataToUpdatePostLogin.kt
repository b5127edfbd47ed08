package com.jalberix.wialon.data.model

import com.jalberix.wialon.data.repository.map.MapProviderData
import com.jalberix.wialon.data.repository.reports.ReportTemplateData

/**
 * A mutable holder of the data to update after login.
 *
 * @property locale locale values
 * @property dst daylight saving data
 * @property userNotifications list of user notifications
 * @property resourceData resources
 * @property reportsTemplates report templates
 * @property drivers available drivers
 * @property mapProviders map providers
 */
data class DataToUpdatePostLogin(
    var locale: Pair<String, Int>,
    var dst: List<Pair<Long, Long>>,
    var userNotifications: List<UserNotificationModel>,
    var resourceData: List<ResourceData>,
    var reportsTemplates: List<ReportTemplateData>,
    var drivers: List<DriverData>,
    var mapProviders: List<MapProviderData>
)
