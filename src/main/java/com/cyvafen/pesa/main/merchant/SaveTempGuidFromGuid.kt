/*
 * Copies the current GUID into the temp GUID entry, replacing its earlier value.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

internal object SaveTempGuidFromGuid : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveTempGuid(services.preferences.retrieveGuid())
    }
}
