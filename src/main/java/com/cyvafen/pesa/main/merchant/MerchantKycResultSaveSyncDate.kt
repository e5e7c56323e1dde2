/*
 * Reads getCurrentTime() once per invoke and stores it in preferences as the IPO KYC sync date.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.getCurrentTime

object MerchantKycResultSaveSyncDate : (Services) -> Unit {
    override fun invoke(services: Services) {
        val getcurrenttime = getCurrentTime()
        services.preferences.saveIPOKYCSyncDate(getcurrenttime)
    }

}
