/*
 * Connects the location module to the module framework's startup: onInit keeps the given context
 * in a shared static field, then starts the location SDK with the app's Application.
 */
package com.bytedance.ttgame.module.location

import android.app.Application
import com.bytedance.ttgame.framework.module.spi.ModuleLifecycle
import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.module.location.api.ILocationService
import com.bytedance.ttgame.module.location.impl.LocationService
import game.base.ModuleContext

class Lifecycle : ModuleLifecycle {

    override fun onInit(subModuleContext: ModuleContext) {
        // Set before the SDK starts, so it is already filled when initLocationSDK runs; the cast
        // below throws if the registered service is not LocationService.
        moduleContext = subModuleContext
        (ModuleManager.getService(ILocationService::class.java) as LocationService).initLocationSDK(subModuleContext.context as Application)
    }

    companion object {
        /**
         * Exposed as a plain static field to Java callers; null until onInit runs.
         */
        @JvmField
        var moduleContext: ModuleContext? = null
    }
}
