/*
 * Lets one module reach another's service by its interface: the module that owns a service
 * registers it, the others look it up.
 */
package com.taptap.sdk.servicemanager

import java.util.concurrent.ConcurrentHashMap

object ServiceManager {
    private val services = ConcurrentHashMap<Class<*>, Any>()

    @JvmStatic
    fun <T> registerService(clazz: Class<T>, service: T) {
        services[clazz] = service as Any
    }

    /** The service registered for clazz, or null when none is. */
    @JvmStatic
    fun getService(clazz: Class<*>): Any? = services[clazz]
}
