package com.jalberix.wialon.presentation.map.base.yandex

import com.yandex.mapkit.map.PolylineMapObject

/**
 * The polylines drawn for one unit trace, kept so they can be removed from the map again.
 */
class YandexPolylineList(val polylineList: List<PolylineMapObject>?)
