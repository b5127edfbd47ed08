/*
 * Declares the analytics sink used by the data layer. It covers named events with an optional
 * parameter and value, the user id, user properties, and start and stop tracking for screens. It
 * also holds the shared event and parameter name strings that callers pass to postEvent.
 */
package com.jalberix.wialon.data.repository.analytics

interface AnalyticsApi {
    /**
     * parameter and value default to null, so an event can be posted by name alone.
     */
    fun postEvent(event: String, parameter: String? = null, value: String? = null)

    fun setUserId(userId: String)

    fun setUserProperty(propertyName: String, value : String)

    /**
     * start is true when a screen is entered and false when it is left; AnalyticsDataRepository
     * sends the false call for the previous screen before the true call for the new one.
     */
    fun trackScreen(screenName: String, start: Boolean)

    /**
     * Event and parameter name strings, grouped by app section: monitoring list, unit editing,
     * map, unit list, reports, notifications, geofences, video and menus.
     */
    companion object {
        // List mode event name and the key for its parameter.
        const val MONITORING_LIST_MODE = "list_mode"
        const val MONITORING_LIST_MODE_PARAM = "list_mode_param"

        const val UNIT_CHANGE_ICON = "unit_change_icon"
        const val UNIT_CHANGE_NAME = "unit_change_name"

        const val PATH_MAP = "path_map"
        const val PATH_MAP_ROUTE = "path_map_route"

        const val PATH_UNIT_LIST = "path_unit_list"
        const val PATH_UNIT_DETAILS = "path_unit_details"
        const val PATH_UNITLIST_CHANGED = "path_unitlist_changed"
        const val PATH_UNIT_CHECK_INFO = "path_unit_check_info"
        const val PATH_UNIT_SELECT_DATE = "path_unit_select_date"
        const val PATH_UNIT_SELECT_EVENT = "path_unit_select_event"

        const val PATH_REPORTS = "path_reports"
        const val PATH_REPORT_EXECUTE = "path_report_execute"
        const val PATH_REPORT_SHARE = "path_report_share"

        const val PATH_NOTIFICATIONS = "path_notifications"
        const val PATH_NOTIFICATIONS_VIEW = "path_notifications_view"
        const val PATH_NOTIFICATIONS_NEW = "path_notifications_new"
        const val PATH_NOTIFICATIONS_EDIT = "path_notifications_edit"
        const val PATH_NOTIFICATIONS_SWITCH = "path_notifications_switch"
        const val PATH_NOTIFICATIONS_FILTER = "path_notifications_filter"
        const val PATH_NOTIFICATIONS_SETTINGS = "path_notifications_settings"

        const val PATH_GEOFENCES = "path_geofences"
        const val PATH_GEOFENCES_NEW = "path_geofences_new"
        const val PATH_GEOFENCES_EDIT = "path_geofences_edit"
        const val PATH_GEOFENCES_VISIBILITY = "path_geofences_visibility"
        const val PATH_GEOFENCES_NOTIFICATION = "path_geofences_notification"

        // Geofence group actions, kept apart from single-geofence actions.
        const val PATH_GEOFENCES_GROUP_NEW = "path_geofences_group_new"
        const val PATH_GEOFENCES_GROUP_EDIT = "path_geofences_group_edit"
        const val PATH_GEOFENCES_GROUP_NOTIFICATION = "path_geofences_group_notification"

        // Video section events, each followed by the key that goes with it.
        const val PATH_VIDEO = "path_video"
        const val PATH_STATUSES = "path_statuses"
        const val VIDEO_STREAM_EVENT = "video_stream"
        const val IS_VIDEO_STREAM_STARTED = "is_video_stream_started"
        const val VIDEO_PLAYBACK_EVENT = "video_playback"
        const val IS_VIDEO_PLAYBACK_RESOLVED = "is_video_playback_resolved"
        const val VIDEO_PLAYBACK_SAVE_FILE = "video_playback_save_file"
        const val IS_VIDEO_PLAYBACK_FILE_SAVED = "is_video_playback_file_saved"
        const val WATCH_VIDEO_FILES = "watch_video_files"



        const val CHANGE_PASSWORD = "change_password"
        const val BOTTOM_MENU = "bottom_menu"

        const val JALBERIX_MAPS_ANALYTICS = "jalberix_maps"
    }
}
