package com.bytedance.news.common.settings.api;

import org.json.JSONObject;

/**
 * Stand-in for the host settings service's result: the app settings as the host gave them.
 */
public final class SettingsData {
    private final JSONObject appSettings;

    public SettingsData(JSONObject appSettings) {
        this.appSettings = appSettings;
    }

    public JSONObject getAppSettings() {
        return appSettings;
    }
}
