package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services
import unnamed.generateGuid

/**
 * Generates and saves merchant GUID
 *
 * @return  Unit
 */
internal object SaveNewMerchantGuid : (Services) -> Unit {
    /**
     * Each call generates a fresh GUID and passes it to be saved.
     */
    override fun invoke(services: Services) = services.preferences.saveMerchantGuid(generateGuid())
}
