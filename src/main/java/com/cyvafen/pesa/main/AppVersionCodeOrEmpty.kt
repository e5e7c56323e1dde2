/*
 * Returns the cached Android version code, or an empty string when it is null.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object AppVersionCodeOrEmpty : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getCachedParameters.androidVersionCode.orEmpty()
    }
}
