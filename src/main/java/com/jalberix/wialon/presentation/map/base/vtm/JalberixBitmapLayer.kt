/*
 * Declares a GroupLayer subtype bound to an AndroidMap that adds no behaviour of its own.
 */
package com.jalberix.wialon.presentation.map.base.vtm

import com.jalberix.vtm.AndroidMap
import org.oscim.layers.GroupLayer

class JalberixBitmapLayer(map: AndroidMap) : GroupLayer(map)
