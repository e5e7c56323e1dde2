package com.cyvafen.pesa.transfers

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.fromServices

/**
 * Stores the HBB msisdn through the preferences' latitude entry
 */
internal class SaveLatitudeFromHbb(private val fragment: MoneyTransferFragment) : (Services) -> Unit {
    override fun invoke(services: Services) {
        // The HBB value is fetched through the fragment on each invoke, so the value stored is the
        // one current at that moment.
        services.preferences.saveLatitude(fragment.fromServices(HbbMsisdnLookup) ?: "")
    }
}
