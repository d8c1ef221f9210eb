/*
 * Request naming primary keys to remove from one data set; appId and accessToken may stay null.
 */
package com.bytedance.ttgame.module.location.impl

import androidx.annotation.Keep

@Keep
data class DelDataRequest(
    var dataSet:String,var appId:String? = null,var accessToken:String? = null,var primaryKeys:List<String>
)
