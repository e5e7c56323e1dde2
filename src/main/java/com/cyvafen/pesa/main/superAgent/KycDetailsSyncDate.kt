package com.cyvafen.pesa.main.superAgent

import com.cyvafen.pesa.Services

/**
 * Returns the KYC sync date stored in the preferences, unchanged.
 */
private object KycDetailsSyncDate : (Services) -> String {
    override fun invoke(services: Services) = services.preferences.retrieveIPOKYCSyncDate()
}
