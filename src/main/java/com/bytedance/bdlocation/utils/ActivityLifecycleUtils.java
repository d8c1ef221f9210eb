package com.bytedance.bdlocation.utils;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.bytedance.bdlocation.Util;

import optional.location.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts process lifecycle into one background flag: onStop means background, onStart
 * foreground.
 */
public final class ActivityLifecycleUtils implements DefaultLifecycleObserver {
    private static List<AppStateListener> listeners = new ArrayList<>();

    public interface AppStateListener {
        void onAppStateChanged(boolean isBackground);
    }

    /**
     * Only registerObserver creates an instance.
     */
    private ActivityLifecycleUtils() {
    }

    public void onStop(@NonNull LifecycleOwner owner) {
        Logger.log("LifecycleObserver onAppBackground");
        notifyListeners(true);
    }

    public void onStart(@NonNull LifecycleOwner owner) {
        Logger.log("LifecycleObserver onAppForeground");
        notifyListeners(false);
    }

    /**
     * Each call adds another observer, so listeners would be told twice.
     */
    public static void registerObserver() {
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new ActivityLifecycleUtils());
    }

    public static void addListener(AppStateListener l) {
        synchronized (ActivityLifecycleUtils.class) {
            listeners.add(l);
        }
    }

    /**
     * Listeners run under the class lock on the lifecycle thread; a listener that calls
     * addListener reenters the same lock, while one taking it from another thread waits. The loop
     * walks a copy, so a listener added meanwhile is told from the next change on.
     */
    private static void notifyListeners(boolean isBack) {
        synchronized (ActivityLifecycleUtils.class) {
            if (!Util.isEmpty(listeners)) {
                for (AppStateListener l : new ArrayList<>(listeners)) {
                    l.onAppStateChanged(isBack);
                }
            }
        }
    }
}
