package com.bytedance.ttgame.sdk.module.core.internal;

/**
 * Stand-in for the host's server setting: the host sets the game server's URL before it starts
 * the modules (here, the server stand-in's loopback URL).
 */
public final class ChannelConstants {
    public static String GSDK_SERVER_URL = "";

    private ChannelConstants() {
    }
}
