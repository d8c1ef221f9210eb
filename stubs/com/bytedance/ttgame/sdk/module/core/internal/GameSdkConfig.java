package com.bytedance.ttgame.sdk.module.core.internal;

/**
 * Stand-in for the host's login state: empty until the host reports a login.
 */
public final class GameSdkConfig {
    private static volatile String uniqueId = "";
    private static volatile String accessToken = "";

    private GameSdkConfig() {
    }

    /** Called by the host when the user logs in or out (empty values). */
    public static void setLogin(String uniqueId, String accessToken) {
        GameSdkConfig.uniqueId = uniqueId;
        GameSdkConfig.accessToken = accessToken;
    }

    public static String getUniqueId() {
        return uniqueId;
    }

    public static String getAccessToken() {
        return accessToken;
    }
}
