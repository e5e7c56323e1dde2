/*
 * Copies the stored merchant MSISDN into the general MSISDN preference when invoked.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

object MerchantResetPinSaveMsisdn : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveMsisdn(services.preferences.retrieveMerchantMsisdn())

    }

}
