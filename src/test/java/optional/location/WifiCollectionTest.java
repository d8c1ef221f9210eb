package optional.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.bytedance.bdlocation.client.BDLocationConfig;
import com.bytedance.bdlocation.store.db.LocationDatabaseTest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowScanResult;

import standin.ServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class WifiCollectionTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The device sees these access points, then a network becomes available; returns the lists stored after it. */
    private int scan(String... bssids) throws Exception {
        List<ScanResult> results = new ArrayList<>();
        for (String bssid : bssids) {
            results.add(ShadowScanResult.newInstance("net " + bssid, bssid, "", -50, 2412));
        }
        shadowOf(app.getSystemService(WifiManager.class)).setScanResults(results);
        // Each callback that is registered with the shadow connectivity manager is told a network
        // is available, which is the event the test relies on to trigger collection.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(app.getSystemService(ConnectivityManager.class)).getNetworkCallbacks()) {
            callback.onAvailable(ShadowNetwork.newInstance(1));
        }
        // The count is read on the io executor, and get() blocks until that task returns.
        return TaskExecutor.getInstance().ioExecutor.submit(() -> WifiCacheStore.getInstance(app).dao.count()).get();
    }

    @Test
    public void newScanListsAreStoredAndUploadedAsOneBatch() throws Exception {
        ServerStandIn server = ServerStandIn.start();
        // Dropping the cached database handle and deleting its file lets the count start from
        // zero.
        LocationDatabaseTest.forgetDatabase();
        app.deleteDatabase("location.db");
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        BDLocationConfig.setBaseUrl(server.url());
        BDLocationConfig.init(app);
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        CollectConfig.getInstance().networkConfig.count = 2;

        PrivacyPolicy.setAgreed(false);
        assertEquals(1, scan("aa:01", "aa:02"));
        // The same two BSSIDs in the other order still leave one stored list.
        assertEquals(1, scan("aa:02", "aa:01"));
        assertEquals(2, scan("bb:01", "bb:02"));
        assertEquals(3, scan("cc:01"));

        PrivacyPolicy.setAgreed(true);
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        // With consent given but the process stopped, the list is stored and nothing is sent.
        assertEquals(4, scan("dd:01"));

        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        BDLocationConfig.setNetworkApi(() -> "{\"StatusCode\":1,\"StatusMessage\":\"busy\"}");
        assertEquals(5, scan("ee:01"));
        assertTrue(server.wifiUploads.isEmpty());

        BDLocationConfig.setNetworkApi(null);
        // With the default API restored, the store empties because all six lists go out in a
        // single upload.
        assertEquals(0, scan("ff:01"));
        assertEquals(1, server.wifiUploads.size());
        Map<String, String> upload = server.wifiUploads.get(0);
        assertEquals("1.5.2-rc.9.2-bugfix", upload.get("sdk_version"));
        String batch = LocationUploader.decodeData(upload.get("wifibss"));
        for (String bssid : new String[]{"aa:01", "aa:02", "bb:02", "cc:01", "dd:01", "ee:01", "ff:01"}) {
            assertTrue(batch, batch.contains("\"" + bssid + "\""));
        }
        // Splitting on the key gives one more piece than there are matches, so six wifi_list keys
        // mean six lists: aa, bb, cc, dd, ee and ff.
        assertEquals(6, batch.split("\"wifi_list\"").length - 1);
        server.stop();
    }
}
