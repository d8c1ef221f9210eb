package com.bytedance.ttgame.module.location.api.model.lbs

import androidx.annotation.Keep

/**
 * The points that the server found near the request's position, closest first; distance is in
 * metres.
 */
@Keep
data class NearPoiDataResult(
    var points: List<Poi>? = null
) {
    /**
     * Every field has a default, so the class gets a no-argument constructor, and fields missing
     * from the JSON keep their defaults.
     */
    @Keep
    data class Poi(
        var primaryKey: String? = null, var properties: Map<String, String>? = null,
        var longitude: Double = 0.0, var latitude: Double = 0.0, var distance: Double = 0.0
    )
}
