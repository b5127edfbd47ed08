package com.jalberix.wialon.remote.model

/** One point of a geocoding request. */
class AddressPosition(val lat: Double, val lon: Double)
