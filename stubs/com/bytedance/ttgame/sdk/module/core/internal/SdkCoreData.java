package com.bytedance.ttgame.sdk.module.core.internal;

/**
 * Stand-in for the host's core data: the SDK config, whose app id the host sets.
 */
public final class SdkCoreData {
    private static final SdkCoreData INSTANCE = new SdkCoreData();

    private final Config config = new Config();

    public static SdkCoreData getInstance() {
        return INSTANCE;
    }

    public Config getConfig() {
        return config;
    }

    public static final class Config {
        public volatile String appId;
    }
}
