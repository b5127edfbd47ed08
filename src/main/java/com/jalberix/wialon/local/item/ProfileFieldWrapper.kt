/*
 * Holds a nullable list of profile field data as one object.
 */
package com.jalberix.wialon.local.item

import com.jalberix.wialon.data.model.ProfileFieldData

data class ProfileFieldWrapper(val profileFields: List<ProfileFieldData>?)
