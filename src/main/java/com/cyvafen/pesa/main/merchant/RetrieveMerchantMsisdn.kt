package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

/**
 * Retrieves merchant MSISDN from user's SharedPreferences as String
 *
 * @return  String
 */
internal object RetrieveMerchantMsisdn : (Services) -> String {
    /**
     * Returns the stored value directly, with no fallback or validation here.
     */
    override fun invoke(services: Services) = services.preferences.retrieveMerchantMsisdn()
}
