package com.bytedance.bdlocation.client;

/**
 * Why a location request failed: a numeric code and a message for people.
 */
public class BDLocationException extends Exception {
    /** No fix arrived within the timeout. */
    public static final String CODE_NO_FIX = "1005";
    /** The fix could not be geocoded. */
    public static final String CODE_GEOCODE = "1003";

    /**
     * Holds one of the CODE_ constants, as a string. getDetailMessage() returns the same text as
     * getMessage().
     */
    private final String code;

    public BDLocationException(String code, String detailMessage, Throwable cause) {
        super(detailMessage, cause);
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public String getDetailMessage() {
        return getMessage();
    }
}
