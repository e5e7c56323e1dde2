package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

object MerchantFragmentHandleMerchantIsPinResetResponse2 : (Services) -> Unit {
    override fun invoke(provider: Services) {
        // This is the counterpart to IsPinResetResponse1 and writes false to the same reset-PIN
        // flag.
        provider.preferences.saveIsMerchantResetPin(false)

    }

}
