package g.base;

import android.content.Context;

import com.bytedance.news.common.settings.api.SettingsData;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

/**
 * Stand-in for the host's settings service: a request hands the app settings that the host set
 * (null when it set none) to its callback.
 */
public final class aqy {
    public static final aqy a = new aqy();

    private static volatile SettingsData settings;

    private aqy() {
    }

    /** Called by the host with the app settings it fetched. */
    public static void setAppSettings(JSONObject appSettings) {
        settings = appSettings == null ? null : new SettingsData(appSettings);
    }

    public Request a(Context context) {
        return new Request();
    }

    public static final class Request {
        /** Extra request parameters; the settings stand-in has none to send. */
        public Request b(Map<String, String> extraParams) {
            return this;
        }

        public void b(Function1<SettingsData, Unit> callback) {
            callback.invoke(settings);
        }
    }
}
