package com.bytedance.ttgame.module.location.api.callback;

import com.bytedance.ttgame.module.location.api.model.lbs.ErrorRep;

/**
 * Implemented by the game; one of the two methods is called per request.
 */
public interface LbsCallback<T> {
    void onSuccess(T result);

    /**
     * error.code is one of the negative codes that ErrorRep describes.
     */
    void onFailed(ErrorRep error);
}
