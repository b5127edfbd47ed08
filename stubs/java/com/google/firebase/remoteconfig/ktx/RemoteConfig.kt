/*
 * Stand-in for the Kotlin extension of Firebase Remote Config (com.google.firebase:firebase-config-ktx),
 * which no registry here serves: `Firebase.remoteConfig` gives the one in-memory FirebaseRemoteConfig
 * stand-in.
 */
package com.google.firebase.remoteconfig.ktx

import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

val Firebase.remoteConfig: FirebaseRemoteConfig
    get() = FirebaseRemoteConfig.getInstance()
