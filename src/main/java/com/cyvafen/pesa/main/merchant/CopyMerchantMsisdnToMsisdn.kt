package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

/**
 * Takes simple String merchant MSISDN and copies it to user's SharedPreferences as user's MSISDN
 *
 * @return  Unit
 */
internal object CopyMerchantMsisdnToMsisdn : (Services) -> Unit {
    override fun invoke(services: Services) {

        // Reads the merchant MSISDN first, then stores that same value as the user's MSISDN.
        val merchantMsisdn = services.preferences.retrieveMerchantMsisdn()
        services.preferences.saveMsisdn(merchantMsisdn)
    }
}
