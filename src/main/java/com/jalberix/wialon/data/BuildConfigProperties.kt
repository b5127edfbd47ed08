/*
 * Process-wide mutable settings with defaults: feature switches, version strings, and two JSON
 * arrays describing navigation sections and info-panel sections.
 */
package com.jalberix.wialon.data

object BuildConfigProperties {
    var canChangeUrl = false
    var isWebViewJavaScriptEnable = true
    /**
     * Also chooses the base of UrlSource.gGeocodeUrl, which is read once when UrlSource
     * initializes.
     */
    var isLocal = false
    var isWhitelabel = true

    var localVersion: String = ""
    var ajaxVersion: String = ""


    /**
     * Each element is an object with one key naming a section; all eight sections default to
     * available and not hidden.
     */
    var NAVIGATION_MENU_SETTINGS_STRING =
        "[{ \"monitoring\":{ \"available\":true, \"hidden\":false } },{ \"map\":{ \"available\":true, \"hidden\":false } }, { \"reports\":{ \"available\":true, \"hidden\":false } },{ \"notifications\":{ \"available\":true, \"hidden\":false } }, { \"geofences\":{ \"available\":true, \"hidden\":false } }, { \"dashboard\":{ \"available\":true, \"hidden\":false } },{ \"video\":{ \"available\":true, \"hidden\":false } },{ \"custom\":{ \"available\":true, \"hidden\":false } } ]"

    /**
     * Ten sections, each defaulting to collapsed (is_open false) and not hidden.
     */
    var INFO_SECTION_SETTINGS_STRING =
        "[{ \"custom_fields\":{ \"is_open\":false, \"hidden\":false } },{ \"sensors\":{ \"is_open\":false, \"hidden\":false } }, { \"profile\":{ \"is_open\":false, \"hidden\":false } },{ \"hardware\":{ \"is_open\":false, \"hidden\":false } }, { \"counters\":{ \"is_open\":false, \"hidden\":false } }, { \"parameters\":{ \"is_open\":false, \"hidden\":false } },{ \"trailers\":{ \"is_open\":false, \"hidden\":false } },{ \"drivers\":{ \"is_open\":false, \"hidden\":false } },{ \"altitude\":{ \"is_open\":false, \"hidden\":false } },{ \"satellites\":{ \"is_open\":false, \"hidden\":false } }]"
}
