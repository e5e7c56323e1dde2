/*
 * Reads the temporary GUID from preferences, with the same accessor SaveGuidFromTempGuid uses.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

internal object TempGuidReader : (Services) -> String {
    override fun invoke(services: Services): String = services.preferences.retrieveTempGuid()
}
