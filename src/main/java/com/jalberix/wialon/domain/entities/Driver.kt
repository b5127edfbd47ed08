/*
 * Immutable record of a driver's id and name plus two linked ids.
 */
package com.jalberix.wialon.domain.entities

data class Driver(
  val id: Long,
  val name: String,
  val boundUnitId: Long,
  val resourceId: Long
)
