/*
 * Saves the current time from getCurrentTime into preferences as the selfcare details sync date.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.getCurrentTime

internal object SelfCareSyncDateSaver : (Services) -> Unit {

    override fun invoke(services: Services) {
        services.preferences.saveSelfcareDetailsSyncDate(getCurrentTime())
    }
}
