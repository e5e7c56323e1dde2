package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

/**
 * Retrieves whether a Merchant is being managed.
 */
internal object IsMerchantReader : (Services) -> Boolean? {
    /**
     * A null value is passed through, so callers must tell it apart from false.
     */
    override fun invoke(services: Services): Boolean? = services.getIsMerchant
}
