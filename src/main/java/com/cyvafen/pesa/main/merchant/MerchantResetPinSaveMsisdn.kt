package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

object MerchantResetPinSaveMsisdn : (Services) -> Unit {
    override fun invoke(provider: Services) {
        // This copies the stored merchant MSISDN into the general MSISDN preference.
        provider.preferences.saveMsisdn(provider.preferences.retrieveMerchantMsisdn())

    }

}
