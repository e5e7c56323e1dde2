package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

/**
 * Retrieves cached merchant list info from user's SharedPreferences
 *
 * @return  String
 */
internal object RetrieveMerchantListInfo : (Services) -> String {
    /**
     * Returns the stored list info String without parsing it here.
     */
    override fun invoke(services: Services) = services.preferences.retrieveMerchantListInfo()
}
