/*
 * Gson-mapped message holder whose "body" JSON field may be absent.
 */
package com.jalberix.wialon.data.model

import com.google.gson.annotations.SerializedName

class MessageContents(
    @SerializedName("body")
    var body: String? = null
)
