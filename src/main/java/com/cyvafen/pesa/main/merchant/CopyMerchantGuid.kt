/*
 * Overwrites the stored GUID in preferences with the stored merchant GUID.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

object CopyMerchantGuid : (Services) -> Unit {
    override fun invoke(services: Services) =
            services.preferences.saveGuid(services.preferences.retrieveMerchantGuid())
}
