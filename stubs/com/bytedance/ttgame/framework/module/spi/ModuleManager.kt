package com.bytedance.ttgame.framework.module.spi

import java.util.concurrent.ConcurrentHashMap

/**
 * Stand-in for the game SDK host's module manager: the host registers its services here and
 * modules look them up by interface.
 */
object ModuleManager {
    private val services = ConcurrentHashMap<Class<*>, Any>()

    /** Registers service under type; null takes the type's service away. */
    fun <T : Any> registerService(type: Class<T>, service: T?) {
        if (service == null) services.remove(type) else services[type] = service
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> getService(type: Class<T>): T? = services[type] as T?
}
