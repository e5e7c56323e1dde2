package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

object MerchantFragmentHandleMerchantIsPinResetResponse1 : (Services) -> Unit {
    override fun invoke(provider: Services) {
        // On success the reset-PIN flag is set to true, and IsPinResetResponse2 writes false.
        provider.preferences.saveIsMerchantResetPin(true)

    }

}
