/*
 * Helpers shared by the video tests. fake builds an implementation of any interface from one
 * answer function through java.lang.reflect.Proxy, and zeroOf supplies the default returns.
 * waitUntil pumps Robolectric's main looper while background work finishes. appUnit builds an
 * AppUnit that sets only the fields these tests vary.
 */
package com.jalberix.wialon.presentation.video

import android.os.Looper
import com.jalberix.wialon.domain.entities.AppUnit
import com.jalberix.wialon.domain.entities.Position
import com.jalberix.wialon.domain.entities.VideoTimelineDomain
import java.lang.reflect.Proxy
import org.robolectric.Shadows.shadowOf

/**
 * An implementation of interface T for the video tests: every call goes to [answer] with the
 * method's name and arguments; null (or Unit) answers give the return type's zero.
 */
inline fun <reified T : Any> fake(noinline answer: (name: String, args: List<Any?>) -> Any? = { _, _ -> null }): T =
    Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { proxy, method, args ->
        when (method.name) {
            "equals" -> proxy === args?.get(0)
            "hashCode" -> System.identityHashCode(proxy)
            "toString" -> "fake ${T::class.java.simpleName}"
            else -> answer(method.name, args?.toList().orEmpty())?.takeIf { it != Unit || method.returnType == Any::class.java }
                ?: zeroOf(method.returnType)
        }
    } as T

/**
 * Each primitive type gets its zero, so a proxied method declared as int or boolean returns 0 or
 * false; every reference type gets null.
 */
fun zeroOf(type: Class<*>): Any? = when (type) {
    java.lang.Boolean.TYPE -> false
    java.lang.Integer.TYPE -> 0
    java.lang.Long.TYPE -> 0L
    java.lang.Double.TYPE -> 0.0
    java.lang.Float.TYPE -> 0f
    java.lang.Short.TYPE -> 0.toShort()
    java.lang.Byte.TYPE -> 0.toByte()
    java.lang.Character.TYPE -> 0.toChar()
    else -> null
}

/** Runs the main looper until [done] holds (use cases answer on IO, then on Main). */
fun waitUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    shadowOf(Looper.getMainLooper()).idle()
    // Each round sleeps 10 ms so background threads can post, then runs whatever reached the main
    // looper. Past timeoutMs, the check fails with "timed out".
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idle()
    }
}

/**
 * Every field not passed in is null, false, zero or empty, and uid comes from id, so the default
 * unit is 300 with uid "uid300".
 */
fun appUnit(
    id: Long = 300,
    name: String = "Truck 300",
    position: Position? = null,
    videoSettings: List<Triple<Int?, Int, String>>? = null,
    videoTimeline: VideoTimelineDomain? = null
) = AppUnit(
    id = id, uid = "uid$id", name = name, hardware = null, firstPhoneNumber = null, secondPhoneNumber = null,
    iconUrl = "", changeIconCounter = null, userAccessLevel = null, measureSystem = 0, userMeasureSystem = 0,
    position = position, mileageCounter = null, engineHoursCounter = null, gprsCounter = null, sensor = null,
    profileFields = null, drivers = null, trailer = null, parameters = null, customFields = null, adminFields = null,
    isIconRotate = null, address = null, showDirection = false, hasCommands = false, hasReportTemplates = false,
    serverTime = null, connectionStatus = null, lastUpdate = null, videoCommands = null,
    videoSettings = videoSettings, videoTimeline = videoTimeline, attachedDrivers = null
)
