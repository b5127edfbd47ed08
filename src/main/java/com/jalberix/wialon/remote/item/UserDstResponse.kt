package com.jalberix.wialon.remote.item

/** One daylight-saving interval of the user's time zone (unix seconds). */
class UserDstResponse(val dstFrom: Long, val dstTo: Long)
