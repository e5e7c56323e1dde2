/*
 * Overwrites the stored MSISDN in preferences with the stored merchant MSISDN.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

object CopyMerchantMsisdn : (Services) -> Unit {
    override fun invoke(services: Services) =
            services.preferences.saveMsisdn(services.preferences.retrieveMerchantMsisdn())
}
