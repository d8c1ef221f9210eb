/*
 * One entry to report: a primary key, its coordinate and optional string properties.
 */
package com.bytedance.ttgame.module.location.impl

import androidx.annotation.Keep

@Keep
data class Point(
    var primaryKey:String,var properties:Map<String,String>?,var latLng: LatLng
)
