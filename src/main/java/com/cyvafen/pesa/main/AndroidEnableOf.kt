/*
 * Returns the cached push config's androidEnable flag; a null config or a null flag throws.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object AndroidEnableOf : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean =
        services.getCachedParameters.pushNotificationsConfig!!.androidEnable!!
}
