/*
 * Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which no registry here
 * serves. There is no Firebase project to fetch from, so it answers from in-memory defaults: a value
 * set with setDefaults, else the static default the real library gives for an unknown key (0 for a
 * number, false for a flag).
 */
package com.google.firebase.remoteconfig

class FirebaseRemoteConfig private constructor() {

    private val defaults = HashMap<String, Any>()

    fun setDefaults(values: Map<String, Any>) {
        defaults.putAll(values)
    }

    fun getLong(key: String): Long = when (val value = defaults[key]) {
        is Number -> value.toLong()
        is String -> value.toLongOrNull() ?: DEFAULT_VALUE_FOR_LONG
        else -> DEFAULT_VALUE_FOR_LONG
    }

    fun getBoolean(key: String): Boolean = when (val value = defaults[key]) {
        is Boolean -> value
        is String -> value.equals("true", ignoreCase = true)
        else -> DEFAULT_VALUE_FOR_BOOLEAN
    }

    companion object {
        const val DEFAULT_VALUE_FOR_LONG = 0L
        const val DEFAULT_VALUE_FOR_BOOLEAN = false

        private val shared: FirebaseRemoteConfig by lazy { FirebaseRemoteConfig() }

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = shared
    }
}
