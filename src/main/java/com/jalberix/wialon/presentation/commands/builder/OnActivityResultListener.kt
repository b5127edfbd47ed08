/*
 * Matches the signature of Android's onActivityResult, with nullable data.
 */
package com.jalberix.wialon.presentation.commands.builder

import android.content.Intent

/** A form field that takes the result of an activity it started (e.g. a file picker). */
interface OnActivityResultListener {
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
