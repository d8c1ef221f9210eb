/*
 * Request carrying Point entries for one data set; points and credentials default to null.
 */
package com.bytedance.ttgame.module.location.impl

import androidx.annotation.Keep

@Keep
data class ReportDataRequest(
    var dataSet:String,var appId:String? = null,var accessToken:String? = null,var points:List<Point>? = null
)
