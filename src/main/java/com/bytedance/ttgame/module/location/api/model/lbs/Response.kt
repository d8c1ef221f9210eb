package com.bytedance.ttgame.module.location.api.model.lbs

import androidx.annotation.Keep

/**
 * The game server's envelope: code 0 is success, anything else a failure that message explains.
 */
@Keep
data class Response<T>(
    @JvmField var code: Int = 0, @JvmField var message: String? = null, @JvmField var data: T? = null
)
