/*
 * Top-level logging shortcuts turn objects into strings and tag messages with App's class name.
 * Every call ends in the tagged overloads, whose bodies are empty, so nothing is written.
 */
package com.jalberix.wialon

private val LOG_TAG: String = App::class.java.name

fun d(obj: Any) {
    d(obj.toString())
}

fun d(text: String) {
    d(LOG_TAG, text)
}

fun i(obj: Any) {
    i(obj.toString())
}

fun i(text: String) {
    i(LOG_TAG, text)
}

fun e(obj: Any) {
    e(obj.toString())
}

fun e(text: String) {
    e(LOG_TAG, text, null)
}

fun e(text: String, tr: Throwable) {
    e(LOG_TAG, text, tr)
}

// Logging is disabled.
fun d(tag: String, text: String) {
}

fun e(tag: String, text: String, tr: Throwable?) {
}

fun i(tag: String, text: String) {
}
