package com.bytedance.ttgame.module.location.impl.permission;

import android.app.Activity;
import android.os.Bundle;
import android.os.ResultReceiver;

/**
 * Asks for the permissions in the "permissions" extra and sends each one's grant result to the
 * "result_receiver" extra with result code 10011, then finishes. It shows nothing of its own.
 */
public class ProxyPermissionActivity extends Activity {
    static final int REQUEST_CODE = 10011;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks at once in onCreate. Activity.requestPermissions needs API 23 or later.
        requestPermissions(getIntent().getStringArrayExtra("permissions"), REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Bundle results = new Bundle();
        // Bounded by both arrays, so a request that was cancelled and gives empty arrays sends an
        // empty bundle.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            results.putInt(permissions[i], grantResults[i]);
        }
        ResultReceiver receiver = getIntent().getParcelableExtra("result_receiver");
        receiver.send(REQUEST_CODE, results);
        // Finishes after sending, so the activity lasts for one request only.
        finish();
    }
}
