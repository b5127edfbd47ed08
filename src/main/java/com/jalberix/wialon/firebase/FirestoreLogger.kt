/*
 * Each call builds a field map and adds it as a new document, with an id chosen by Firestore,
 * under a path made from the record's own values. Both calls use the shared FirebaseFirestore
 * instance and return at once.
 */
package com.jalberix.wialon.firebase

import com.google.firebase.firestore.FirebaseFirestore
import com.jalberix.wialon.domain.interactor.feedbackinfo.FeedbackInfo
import com.jalberix.wialon.domain.interactor.localexpiration.LocalExpirationInfo

/**
 * Writes the app's own records to Firestore: user feedback from the rate-me dialog, and the
 * local-server expiry block/alert with the server and versions it happened on.
 */
object FirestoreLogger {

    private const val FEEDBACK_COLLECTION = "feedback"
    private const val LOCAL_EXPIRATION_COLLECTION = "local_expiration"

    /**
     * Firestore collection paths need an odd number of segments. With dateYearMonth A and
     * dateMonthDay B the path is feedback/A/B, three segments. A slash inside either value changes
     * the count, and collection() then throws.
     */
    fun sendFeedback(text: String, info: FeedbackInfo) {
        // The Task returned by add is not kept, so the caller learns nothing of success or
        // failure.
        FirebaseFirestore.getInstance()
            .collection("$FEEDBACK_COLLECTION/${info.dateYearMonth}/${info.dateMonthDay}")
            .add(
                mapOf(
                    "text" to text,
                    "user_name" to info.userName,
                    "user_id" to info.userUniqueId,
                    "platform" to info.platform,
                    "app_version" to info.appVersion,
                    "os_version" to info.osVersion,
                    "map" to info.map
                )
            )
    }

    /** [isAlert]: the advance "expires soon" alert (true) or the blocked login (false). */
    fun createCollection(
        serverHost: String,
        info: LocalExpirationInfo,
        ajaxVersion: String,
        localVersion: String,
        isAlert: Boolean
    ) {
        // serverHost becomes a path segment: for host H with isAlert true, the record goes to
        // local_expiration/H/alert.
        FirebaseFirestore.getInstance()
            .collection("$LOCAL_EXPIRATION_COLLECTION/$serverHost/${if (isAlert) "alert" else "block"}")
            .add(
                mapOf(
                    "user_name" to info.userName,
                    "server_time" to info.serverTime,
                    "block_date" to info.blockDate,
                    "alert_date" to info.alertDate,
                    "reason" to info.reason,
                    "ajax_version" to ajaxVersion,
                    "local_version" to localVersion
                )
            )
    }
}
