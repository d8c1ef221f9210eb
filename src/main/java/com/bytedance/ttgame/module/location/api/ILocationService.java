/*
 * The location module's public contract: one setup call, requests for the current location, two
 * Location lookups that return their result directly, and calls that report, query and delete the
 * game's points of interest. The asynchronous methods answer through an LbsCallback, which gets
 * either a typed result or an ErrorRep.
 */
package com.bytedance.ttgame.module.location.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.bytedance.ttgame.module.location.api.callback.LbsCallback;
import com.bytedance.ttgame.module.location.api.model.lbs.LocationDataResult;
import com.bytedance.ttgame.module.location.api.model.lbs.NearPoiDataResult;
import com.bytedance.ttgame.module.location.api.model.lbs.NoDataResult;
import com.bytedance.ttgame.module.location.api.model.lbs.PoiFilter;
import com.bytedance.ttgame.sdk.module.location.model.Location;

import java.util.List;
import java.util.Map;

/**
 * The location module's service, as the host registers it and the game calls it.
 */
public interface ILocationService {

    void initLocationSDK(Application application);

    void requestAndUpdateCurrentLocation(Activity activity, LbsCallback<LocationDataResult> lbsCallback);

    Location getLocationByIp(Context context);

    Location getLocationInfo(Context context);

    void reportPoiData(Activity context, String dataSet, String primaryKey, Map<String, String> properties, LbsCallback<NoDataResult> callback);

    void getNearPoiData(Activity context, String dataSet, double minDistance, double maxDistance, int num, List<PoiFilter> filter, LbsCallback<NearPoiDataResult> lbsCallback);

    /**
     * primaryKey holds the keys of all points to delete in one call.
     */
    void deletePoiPoint(String dataSet, List<String> primaryKey, LbsCallback<NoDataResult> lbsCallback);
}
