package optional.location;

import android.net.ConnectivityManager;
import android.net.Network;

/**
 * A network that becomes available refreshes the monitor's target.
 */
public final class NetworkChangeCallback extends ConnectivityManager.NetworkCallback {
    @Override
    public void onAvailable(Network network) {
        // Goes through the shared monitor, so it reaches whichever collector was constructed last.
        NetworkMonitor.InstanceHolder.INSTANCE.refresh();
    }
}
