/*
 * Reads the current time once per invoke and stores it in preferences as the offers sync date.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.getCurrentTime

object MerchantOffersSaveSyncDate : (Services) -> Unit {
    override fun invoke(services: Services) {
        val getcurrenttime = getCurrentTime()
        services.preferences.saveOffersSyncDate(getcurrenttime)
    }

}
