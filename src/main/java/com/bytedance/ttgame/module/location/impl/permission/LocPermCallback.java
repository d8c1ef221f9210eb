package com.bytedance.ttgame.module.location.impl.permission;

/**
 * The outcome of a location permission check; one of the two methods is called.
 */
public interface LocPermCallback {
    void locPermGranted();

    void locPermNotGranted();
}
