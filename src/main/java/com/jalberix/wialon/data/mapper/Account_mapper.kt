/*
 * Converts an Android Account to the app's AppAccount and back, and Position values to
 * PositionData, copying each field across unchanged.
 */
package com.jalberix.wialon.data.mapper

import android.accounts.Account
import com.jalberix.wialon.data.model.PositionData
import com.jalberix.wialon.domain.entities.AppAccount
import com.jalberix.wialon.domain.entities.Position

/**
 * sdkUrl and token default to null because the Account supplies only name and type.
 */
fun Account.toDomain(sdkUrl: String? = null, token: String? = null): AppAccount {
    return AppAccount(
        name = name,
        type = type,
        sdkUrl = sdkUrl,
        token = token
    )
}

/**
 * Only name and type carry over; sdkUrl and token are dropped, so they must be passed back in to
 * rebuild the same AppAccount.
 */
fun AppAccount.toData(): Account {
    return Account(name, type)
}

fun Position.toDomain(): PositionData = PositionData(
    latitude = this.latitude,
    longitude = this.longitude,
    altitude = this.altitude,
    speed = this.speed,
    course = this.course,
    satellitesCount = this.satellitesCount,
    time = this.time,
    flag = this.flag
)

/**
 * Keeps the collection's iteration order; an empty collection gives an empty list.
 */
fun Collection<Position>.toDomain(): List<PositionData> {
    return map { it.toDomain() }
}
