/*
 * Gives the what's-new entries as a plain string array.
 */
package com.jalberix.wialon.domain.repository

interface WhatsNewRepository {
    fun getWhatsNewItems(): Array<String>
}
