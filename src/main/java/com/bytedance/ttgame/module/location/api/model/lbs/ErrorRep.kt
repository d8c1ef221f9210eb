package com.bytedance.ttgame.module.location.api.model.lbs

import androidx.annotation.Keep

/**
 * A failed request: a negative -2110xx code and what went wrong.
 */
@Keep
data class ErrorRep(
    var code: Int, var message: String?
)
