/*
 * Gets one location and hands it, geocoded, to a Callback. getLocation either sends
 * BDLocationConfig's mock straight to geocoding, or registers one listener with each enabled
 * provider and posts a timeout; whichever of a fix or the timeout comes first sets answered, tears
 * both down through stopLocation, and then geocodes the fix or reports CODE_NO_FIX. Geocoding runs
 * on the background executor, and the callback is called from that thread.
 */
package com.bytedance.bdlocation.client;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.bdlocation.BDLocation;
import com.bytedance.bdlocation.BaseLocate;

import optional.location.TaskExecutor;

/**
 * One location request: the mock location when one is set, else the device's first fix within
 * the timeout, geocoded. The callback is called once.
 */
public class BDLocationClient {
    private final String business;
    /**
     * Main-looper handler, so the timeout runs on the same thread as the fixes and both read and
     * write answered without racing.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int locationMode;
    private long timeoutMs;
    private LocationManager locationManager;
    private LocationListener listener;
    private Runnable timeout;
    /**
     * Set by whichever of a fix or the timeout comes first; later fixes from other providers and a
     * late timeout see it and return.
     */
    private boolean answered;

    public interface Callback {
        void onLocationChanged(BDLocation location);

        void onError(BDLocationException exception);
    }

    public BDLocationClient(String business) {
        this.business = business;
    }

    public BDLocationClient setLocationMode(int mode) {
        this.locationMode = mode;
        return this;
    }

    public BDLocationClient setLocationTimeOut(long timeoutMs) {
        this.timeoutMs = timeoutMs;
        return this;
    }

    /**
     * Call on the main thread; fixes and the timeout arrive there too.
     */
    public void getLocation(Callback callback) {
        // A mock skips providers and the timeout entirely.
        BDLocation mock = BDLocationConfig.getMockLocation();
        if (mock != null) {
            geocode(mock, callback);
            return;
        }
        locationManager = (LocationManager) BDLocationConfig.getContext().getSystemService(Context.LOCATION_SERVICE);
        // Runs on the main looper, which is passed to requestLocationUpdates below.
        listener = fix -> {
            if (answered) {
                return;
            }
            answered = true;
            stopLocation();
            // Copies the platform fix into a BDLocation tagged "Android" so it can be geocoded.
            BDLocation location = new BDLocation(fix.getProvider(), "Android");
            location.set(fix);
            geocode(location, callback);
        };
        timeout = () -> {
            if (answered) {
                return;
            }
            answered = true;
            stopLocation();
            callback.onError(new BDLocationException(BDLocationException.CODE_NO_FIX,
                    business + ": no location fix within " + timeoutMs + " ms", null));
        };
        // getProviders(true) lists only enabled providers; with none enabled, only the timeout can
        // answer. Zero min time and distance ask for updates as often as each provider gives them.
        for (String provider : locationManager.getProviders(true)) {
            locationManager.requestLocationUpdates(provider, 0L, 0f, listener, Looper.getMainLooper());
        }
        // Posted after registration; timeoutMs defaults to 0 when setLocationTimeOut is not
        // called, which posts the timeout with no delay.
        mainHandler.postDelayed(timeout, timeoutMs);
    }

    /**
     * Removes the pending timeout and the listener; for a mock request both fields are still null
     * and nothing is removed.
     */
    public void stopLocation() {
        if (timeout != null) {
            mainHandler.removeCallbacks(timeout);
        }
        if (listener != null) {
            locationManager.removeUpdates(listener);
        }
    }

    /**
     * Static, so it holds no client state. Any exception from geocoding becomes a CODE_GEOCODE
     * error with the original as its cause.
     */
    private static void geocode(BDLocation fix, Callback callback) {
        TaskExecutor.getInstance().backgroundExecutor.execute(() -> {
            BDLocation geocoded;
            try {
                geocoded = BaseLocate.getGeocodeResult(fix);
            } catch (Exception e) {
                callback.onError(new BDLocationException(BDLocationException.CODE_GEOCODE, "geocoding failed: " + e.getMessage(), e));
                return;
            }
            callback.onLocationChanged(geocoded);
        });
    }
}
