/*
 * Declares an empty internal class with no members, visible only within this module.
 */
package com.jalberix.wialon.data.model

internal class AddressDataExternalSyntheticBackport0
