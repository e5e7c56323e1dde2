/*
 * Stores the current time from getCurrentTime in preferences as the IPO KYC sync date.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.getCurrentTime

internal object SaveKycSyncDateAction: (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveIPOKYCSyncDate(getCurrentTime())
    }
}
