/*
 * Source of the what's-new entries as an array of strings; the result may be null, so callers must
 * handle that case.
 */
package com.jalberix.wialon.data.repository.whatsnew

interface WhatsNewLocal {
    fun getWhatsNewItems(): Array<String>?
}
