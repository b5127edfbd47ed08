/*
 * Picks the FAQ repository implementation; every call builds a new asset-backed repository bound
 * to the given activity.
 */
package com.jalberix.faq.utilites

import android.app.Activity
import com.jalberix.faq.data.FaqRepository
import com.jalberix.faq.data.FaqRepositoryAssets

object RepositoryFactory {
    /** The questions come from the app's assets (faq_<language>.json). */
    fun getFaqRepository(activity: Activity): FaqRepository = FaqRepositoryAssets(activity)
}
