package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

/**
 * Checks if user is merchant
 *
 * @param   services  Services
 *
 * @return  Boolean? - the isMerchant flag held by Services
 */
internal object GetIsMerchant : (Services) -> Boolean? {
    /**
     * Nullable, so callers must handle null as well as true and false.
     */
    override fun invoke(services: Services): Boolean? = services.getIsMerchant

}
