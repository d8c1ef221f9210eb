/*
 * Initializes the location library for the international channel, setting configuration and
 * requesting location settings before init.
 */
package com.bytedance.ttgame.module.location.impl;

import android.app.Application;

import com.bytedance.bdlocation.client.BDLocationConfig;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;

public class LocationService extends LocationServiceCom {
    @Override
    public void initLocationSDK(Application context) {
        super.initLocationSDK(context);
        logUtil.log("initLocationSDK","context:"+context);
        BDLocationConfig.setChineseChannel(false);
        BDLocationConfig.setIsUploadGPS(false);
        BDLocationConfig.setBaseUrl(ChannelConstants.GSDK_SERVER_URL);

        // The config setters and this settings request run before BDLocationConfig.init, so they
        // are in place when init runs.
        requestLocationSetting();
        BDLocationConfig.init(context);
    }
}
