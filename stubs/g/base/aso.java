package g.base;

import android.util.Log;

/**
 * Stand-in for the host's log helper: one log line per call under the tag it was made with.
 */
public final class aso {
    private final String tag;

    public aso(String tag) {
        this.tag = tag;
    }

    /** Debug line. */
    public void a(String where, String message) {
        Log.d(tag, where + ": " + message);
    }

    /** Info line. */
    public void b(String where, String message) {
        Log.i(tag, where + ": " + message);
    }

    /** Error line. */
    public void c(String where, String message) {
        Log.e(tag, where + ": " + message);
    }

    public void log(String where, String message) {
        Log.v(tag, where + ": " + message);
    }
}
