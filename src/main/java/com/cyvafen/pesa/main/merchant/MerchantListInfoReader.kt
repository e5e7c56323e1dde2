package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

/**
 * Retrieves the merchant list info saved.
 */
internal object MerchantListInfoReader : (Services) -> String {
    /**
     * Returns the stored string as it is and does not parse it.
     */
    override fun invoke(services: Services): String = services.preferences.retrieveMerchantListInfo()
}
