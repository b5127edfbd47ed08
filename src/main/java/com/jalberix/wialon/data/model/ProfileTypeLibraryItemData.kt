/*
 * Profile type library entry whose fields all default to null.
 */
package com.jalberix.wialon.data.model

data class ProfileTypeLibraryItemData(
    var key: String? = null,
    var name: String? = null,
    var comment: String? = null
)
