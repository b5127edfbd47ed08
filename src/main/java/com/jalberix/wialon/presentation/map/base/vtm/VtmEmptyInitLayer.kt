package com.jalberix.wialon.presentation.map.base.vtm

import org.oscim.layers.Layer
import org.oscim.map.Map

/**
 * A layer with nothing in it that holds a fixed slot in the map's layer list (tiles, geofences)
 * until the real layer takes its place, so the indexes of the layers above stay valid.
 */
class VtmEmptyInitLayer(map: Map) : Layer(map)
