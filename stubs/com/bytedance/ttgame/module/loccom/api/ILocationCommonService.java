package com.bytedance.ttgame.module.loccom.api;

import android.content.Context;

import com.bytedance.ttgame.sdk.module.location.model.Location;

/**
 * Stand-in for the interface of the host's common location module.
 */
public interface ILocationCommonService {
    Location getLocationByIpSync(Context context);

    Location getLocationInfo(Context context);
}
