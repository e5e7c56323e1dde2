/*
 * Returns the temp guid kept in preferences, the value that CopyGuidToTempGuid writes.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object RetrieveTempGuid : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveTempGuid()
    }
}
