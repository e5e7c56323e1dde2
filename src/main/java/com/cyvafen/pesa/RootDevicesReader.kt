/*
 * Returns the rootDevices entry of the cached parameters, or null when it is absent.
 */
package com.cyvafen.pesa

import com.cyvafen.pesa.domain.api.responses.RootDevices

internal object RootDevicesReader : (Services) -> RootDevices? {
    override fun invoke(from: Services): RootDevices? = from.getCachedParameters.rootDevices
}
