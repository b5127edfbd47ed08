/*
 * Holds one named parameter with its string value and time.
 */
package com.jalberix.wialon.domain.entities

data class Parameter(val name: String,
					 val value: String,
					 val time: Long)
