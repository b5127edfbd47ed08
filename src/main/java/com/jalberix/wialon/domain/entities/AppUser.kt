/*
 * User record whose name is fixed while email, settings and userId can change.
 */
package com.jalberix.wialon.domain.entities

data class AppUser(val name: String, var email: String?, var settings: Settings, var userId: Long)
