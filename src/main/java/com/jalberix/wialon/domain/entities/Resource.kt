/*
 * As a data class, two Resources with the same id are equal.
 */
package com.jalberix.wialon.domain.entities

data class Resource(val id: Long)
