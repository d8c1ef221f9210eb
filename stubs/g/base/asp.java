package g.base;

import com.google.gson.Gson;

import java.util.Map;

/**
 * Stand-in for the host's JSON helper: a map as JSON text, for logs.
 */
public final class asp {
    private static final Gson GSON = new Gson();

    private asp() {
    }

    public static String a(Map<?, ?> map) {
        return GSON.toJson(map);
    }
}
