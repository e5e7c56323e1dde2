/*
 * Copies retrieveMerchantMsisdn into saveMsisdn, reading it on each call, so the merchant number
 * must be stored before this runs.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

internal object ApiRegisterMerchantSaveMsisdn : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveMsisdn(services.preferences.retrieveMerchantMsisdn())
    }
}
