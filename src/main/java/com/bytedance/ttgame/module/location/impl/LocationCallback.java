/*
 * Receives a location result or a failure message from a request.
 */
package com.bytedance.ttgame.module.location.impl;

import com.bytedance.bdlocation.BDLocation;

public interface LocationCallback {

    void onGetLocation(BDLocation location);

    void onFailed(String errorMsg);
}
