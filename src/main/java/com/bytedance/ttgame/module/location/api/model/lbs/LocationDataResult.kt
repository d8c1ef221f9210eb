package com.bytedance.ttgame.module.location.api.model.lbs

import androidx.annotation.Keep
import com.bytedance.ttgame.sdk.module.location.model.Location

/**
 * The current location, with code 0.
 */
@Keep
data class LocationDataResult(
    var code: Int, var location: Location?
)
