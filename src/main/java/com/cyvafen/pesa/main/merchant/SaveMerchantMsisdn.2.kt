package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

/**
 * Copies the stored merchant MSISDN into the active MSISDN slot and overwrites it.
 */
internal object SaveMerchantMsisdn : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveMsisdn(services.preferences.retrieveMerchantMsisdn())
    }
}
