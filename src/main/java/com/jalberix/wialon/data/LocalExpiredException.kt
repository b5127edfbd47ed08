/*
 * Plain exception whose message defaults to its own class name.
 */
package com.jalberix.wialon.data

class LocalExpiredException(message: String = "LocalExpiredException") : Exception(message)
