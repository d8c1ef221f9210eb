package com.bytedance.ttgame.module.location.api.model.lbs

import androidx.annotation.Keep

/**
 * Keeps only the points whose property named key equals value.
 */
@Keep
data class PoiFilter(
    var key: String, var value: String?
)
