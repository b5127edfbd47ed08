package com.jalberix.wialon.local.sensor

import androidx.room.Dao

/**
 * Access object of the sensors table. The rows are written and read together with their units
 * through [com.jalberix.wialon.local.item.ItemDao], so this one declares no query of its own.
 */
@Dao
abstract class SensorsDao
