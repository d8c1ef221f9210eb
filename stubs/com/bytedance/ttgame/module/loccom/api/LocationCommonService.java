package com.bytedance.ttgame.module.loccom.api;

import android.content.Context;

import com.bytedance.ttgame.sdk.module.location.model.Location;

/**
 * Stand-in for the host's common location module: answers the locations that the host gave it.
 */
public final class LocationCommonService implements ILocationCommonService {
    private final Location byIp;
    private final Location info;

    public LocationCommonService(Location byIp, Location info) {
        this.byIp = byIp;
        this.info = info;
    }

    @Override
    public Location getLocationByIpSync(Context context) {
        return byIp;
    }

    @Override
    public Location getLocationInfo(Context context) {
        return info;
    }
}
