/*
 * Records the value from getCurrentTime as the HBB bundle sync date in preferences.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.getCurrentTime

internal object SaveHbbBundleSyncDateNow : (Services) -> Unit {

    override fun invoke(services: Services) {
        services.preferences.saveHBBBundleSyncDate(getCurrentTime())
    }
}
