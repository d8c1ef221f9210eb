/*
 * Shared helpers: one Gson instance, a null-or-empty collection check, and a test for whether the
 * caller runs on the main looper's thread.
 */
package com.bytedance.bdlocation;

import android.os.Looper;

import com.google.gson.Gson;

import java.util.Collection;

public final class Util {
    public static final Gson sGson = new Gson();

    private Util() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
