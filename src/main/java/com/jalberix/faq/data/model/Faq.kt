/*
 * Holds one FAQ entry as read by Gson from the asset JSON.
 */
package com.jalberix.faq.data.model

data class Faq(val id: Int, val text_id: String, val q: String, val a: String)
