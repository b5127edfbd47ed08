/*
 * Strips HTML tags from nullable strings using one regex compiled once and shared by every call.
 */
package com.jalberix.wialon.data.utils

/**
 * Matches from a "<" up to the next ">", so a lone "<" with no closing ">", as in "a < b", is kept
 * as it is.
 */
private val HTML_TAG = Regex("<[^>]*>")

/**
 * The text without its HTML tags, e.g. "<b>Hi</b> there" gives "Hi there"; null stays null.
 */
fun String?.removeHtmlTags(): String? = this?.replace(HTML_TAG, "")
