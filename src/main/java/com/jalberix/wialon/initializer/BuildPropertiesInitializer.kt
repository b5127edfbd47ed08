/*
 * Writes fixed build and URL settings into the shared BuildConfigProperties and UrlSource objects.
 * Optional values from BuildConfig are copied only when they are non-empty, so otherwise those
 * fields keep the values they held before.
 */
package com.jalberix.wialon.initializer

import com.jalberix.wialon.BuildConfig
import com.jalberix.wialon.data.BuildConfigProperties
import com.jalberix.wialon.data.UrlSource
import javax.inject.Inject

class BuildPropertiesInitializer @Inject constructor() : Initializer {
    override fun initialize() {
        BuildConfigProperties.isLocal = false
        BuildConfigProperties.isWhitelabel = true
        BuildConfigProperties.canChangeUrl = false
        BuildConfigProperties.isWebViewJavaScriptEnable = true
        UrlSource.oAuthUrl = "http://tracking.example"
        UrlSource.cssUrl = ""

        UrlSource.mainApiUrl = "https://hst-api.wialon.com/"
        // No separate server auth URL is used, so the field is cleared to null.
        UrlSource.serverAuthUrl = null

        // A null or empty VIDEO_API_URL leaves both video URL fields untouched. Otherwise the same
        // value becomes both the current and the default video URL.
        if (BuildConfig.VIDEO_API_URL?.isNotEmpty() == true) {
            UrlSource.videoApiUrl = BuildConfig.VIDEO_API_URL
            UrlSource.defaultVideoApiUrl = BuildConfig.VIDEO_API_URL
        }

        // JSON list of menu entries, each with available and hidden flags. Only the dashboard
        // entry is hidden.
        val menuDashboard =
            "[{\"monitoring\":{\"available\":true,\"hidden\":false}},{\"map\":{\"available\":true,\"hidden\":false}}," +
                "{\"reports\":{\"available\":true,\"hidden\":false}},{\"custom\":{\"available\":true,\"hidden\":false}}," +
                "{\"geofences\":{\"available\":true,\"hidden\":false}},{\"notifications\":{\"available\":true,\"hidden\":false}}," +
                "{\"dashboard\":{\"available\":true,\"hidden\":true}}]"

        if (menuDashboard.isNotEmpty()) {
            BuildConfigProperties.NAVIGATION_MENU_SETTINGS_STRING = menuDashboard
        }

        if (!BuildConfig.INFO_SECTION_SETTINGS.isNullOrEmpty()) {
            BuildConfigProperties.INFO_SECTION_SETTINGS_STRING = BuildConfig.INFO_SECTION_SETTINGS
        }
    }
}
