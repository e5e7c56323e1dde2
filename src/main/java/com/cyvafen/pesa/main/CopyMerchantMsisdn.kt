/*
 * Reads the stored merchant MSISDN and saves it as the general MSISDN, overwriting the previous
 * value.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

object CopyMerchantMsisdn : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveMsisdn(services.preferences.retrieveMerchantMsisdn())
    }
}
