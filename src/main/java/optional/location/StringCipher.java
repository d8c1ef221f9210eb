package optional.location;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The stored form of a Wi-Fi list: its text as Base64.
 */
public final class StringCipher {
    private StringCipher() {
    }

    public static String encode(String text) {
        // NO_WRAP keeps the result on one line; "ab" becomes "YWI=".
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decode(String encoded) {
        // Malformed input makes Base64.decode throw IllegalArgumentException.
        return new String(Base64.decode(encoded, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }
}
