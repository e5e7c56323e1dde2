/*
 * Copies the stored merchant MSISDN into the general MSISDN preference slot.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

internal object SaveMsisdnLambda : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveMsisdn(services.preferences.retrieveMerchantMsisdn())
    }
}
