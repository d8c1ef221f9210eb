/*
 * Holds nearby-search fields: data set, centre latLng, a min and a max distance (both default
 * 0.0), count num and PoiFilter list, the rest null by default.
 */
package com.bytedance.ttgame.module.location.impl

import androidx.annotation.Keep
import com.bytedance.ttgame.module.location.api.model.lbs.PoiFilter

@Keep
data class GetNearRequest(
    var dataSet:String?,var appId:String? = null,var accessToken:String? = null,var maxDistance:Double = 0.0,var minDistance:Double = 0.0,var num:Int? = null,var latLng: LatLng? = null,var filter: List<PoiFilter>? = null
)
