/*
 * Stores an empty string as the HBB bundle sync date in preferences.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

object ClearHBBBundleSyncDate : (Services) -> Unit {
    override fun invoke(services: Services) = services.preferences.saveHBBBundleSyncDate("")
}
