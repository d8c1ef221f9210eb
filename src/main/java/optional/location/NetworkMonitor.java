/*
 * Singleton, reached through InstanceHolder, that passes network changes on to one Refreshable
 * target; both its broadcast receiver and NetworkChangeCallback call refresh.
 */
package optional.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

/**
 * Watches network changes and refreshes its target on each one.
 */
public final class NetworkMonitor {
    public Context context;
    public volatile Refreshable refreshTarget;
    public ConnectivityManager.NetworkCallback networkCallback;
    public ConnectivityManager connectivityManager;
    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    };

    void refresh() {
        // The volatile is read once, so a target cleared by another thread between the check and
        // the call is not dereferenced as null.
        Refreshable target = refreshTarget;
        if (target != null) {
            target.refresh();
        }
    }

    public static final class InstanceHolder {
        public static final NetworkMonitor INSTANCE = new NetworkMonitor();
    }
}
