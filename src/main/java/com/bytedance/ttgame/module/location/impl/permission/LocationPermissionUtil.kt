/*
 * Checks whether an activity already holds a set of permissions and, if it does not, asks for them
 * through ProxyPermissionActivity, then reports the outcome to the caller's callback. The
 * permission array and a ResultReceiver travel to that activity as Intent extras. When the
 * receiver gets a result, it reads each permission's grant state from the result Bundle and
 * reports either the first denied permission or success. Both paths pass through a wrapper that
 * logs the result before calling the caller.
 */
package com.bytedance.ttgame.module.location.impl.permission

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver

import com.bytedance.ttgame.framework.module.util.PermissionUtil
import com.bytedance.ttgame.module.location.impl.LocationService
import com.bytedance.ttgame.module.location.impl.LocationServiceCom

import timber.log.Timber

object LocationPermissionUtil {

    fun checkAndRequest(activity: Activity,
                        permissions: Array<String>,
                        callback: (Boolean, String?) -> Unit) {
        LocationServiceCom.logUtil.a("checkAndRequest", "checkAndRequest:" + permissions.toString())
        // wraps the callback to log the result
        val cb = { grant: Boolean, deniedPermission: String? ->
            LocationServiceCom.logUtil.a("checkAndRequest", "grant: $grant  permissions: $deniedPermission")
            callback(grant, deniedPermission)
        }
        // When every permission is already held, the callback runs right away on the caller's
        // thread and no activity is started.
        if (PermissionUtil.hasPermissions(activity, permissions)) {
            // permission are all granted
            cb(true, null)
            return
        }
        Timber.tag(LocationService.TAG).v("Location: prepare to request permission.")

        // request permission
        val intent = Intent(activity, ProxyPermissionActivity::class.java)
        val receiver = LocationPermissionReceiver(permissions, cb)
        intent.putExtra("permissions", permissions)
        // The receiver is built with a main-looper Handler, so results from the request path reach
        // the callback on the main thread.
        intent.putExtra("result_receiver", receiver)

        activity.startActivity(intent)
    }

    private class LocationPermissionReceiver(val mPermissions: Array<String>,
                                             val callback: (Boolean, String?) -> Unit) :
            ResultReceiver(Handler(Looper.getMainLooper())) {
        override fun onReceiveResult(resultCode: Int, resultData: Bundle) {
            // Results with any other code are ignored, and the callback is not called for them.
            if (resultCode == ProxyPermissionActivity.REQUEST_CODE) {
                // Permissions are checked in array order, so if both "A" and "B" are denied, only
                // "A" is reported.
                for (permission in mPermissions) {
                    if (resultData.getInt(permission) != PackageManager.PERMISSION_GRANTED) {
                        Timber.tag(LocationService.TAG).v("Location: doesn't grant $permission permission")
                        callback(false, permission)
                        return
                    }
                }

                // permissions are all granted
                callback(true, null)
            }
        }
    }
}
