package com.bytedance.ttgame.module.location.api.model.lbs

import androidx.annotation.Keep

/**
 * A request that succeeded with nothing to hand back but the server's code and message.
 */
@Keep
data class NoDataResult(
    var code: Int, var message: String?
)
