/*
 * Supplies what's-new items from the local source and turns a null result into an empty array, so
 * callers never receive null.
 */
package com.jalberix.wialon.data.repository.whatsnew

import com.jalberix.wialon.domain.repository.WhatsNewRepository
import javax.inject.Inject

class WhatNewDataRepository @Inject constructor(
    private val whatsNewLocal: WhatsNewLocal
) : WhatsNewRepository {

    override fun getWhatsNewItems(): Array<String> {
        return whatsNewLocal.getWhatsNewItems() ?: emptyArray()
    }
}
