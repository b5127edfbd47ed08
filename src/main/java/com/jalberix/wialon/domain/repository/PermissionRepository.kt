/*
 * Takes and returns nothing, so any result must surface through side effects or exceptions.
 */
package com.jalberix.wialon.domain.repository

interface PermissionRepository {
    fun checkPermission()
}
