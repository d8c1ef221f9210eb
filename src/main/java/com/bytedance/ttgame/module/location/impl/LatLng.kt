/*
 * Coordinate pair; the constructor takes longitude first, then latitude, so positional calls must
 * keep that order.
 */
package com.bytedance.ttgame.module.location.impl

import androidx.annotation.Keep

@Keep
data class LatLng(
    var longitude:Double,var latitude:Double
)
