/*
 * Overwrites the general MSISDN with the subscriber MSISDN, the counterpart of
 * ApiRegisterMerchantSaveMsisdn, which writes the merchant one.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

internal object CallMerchantSaveMsisdn : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveMsisdn(services.preferences.retrieveSubscriberMsisdn())
    }
}
