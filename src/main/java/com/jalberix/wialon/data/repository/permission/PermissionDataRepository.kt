/*
 * Data-layer implementation of the domain PermissionRepository with one permission check.
 */
package com.jalberix.wialon.data.repository.permission

import com.jalberix.wialon.domain.repository.PermissionRepository

class PermissionDataRepository :PermissionRepository{
    override fun checkPermission() {
        TODO("not implemented")
    }
}
