/*
 * Enumerates custom property keys, each holding its raw string identifier.
 */
package com.jalberix.wialon.data

enum class CustomProperty(val value: String) {
    MAP_PROPERTIES("m_mp")
}
