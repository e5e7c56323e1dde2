/*
 * Copies the temp GUID over the main GUID, and SaveTempGuidFromGuid copies the other way.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

internal object SaveGuidFromTempGuid : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveGuid(services.preferences.retrieveTempGuid())
    }
}
