package com.jalberix.wialon.presentation.map.base.vtm

import org.oscim.layers.PathLayer

/**
 * The path layers drawn for one unit trace, kept so they can be taken off the map again.
 */
class VtmPolylineList(val polylineList: List<PathLayer>?)
