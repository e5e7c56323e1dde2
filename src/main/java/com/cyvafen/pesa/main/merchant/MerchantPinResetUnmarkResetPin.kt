package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

object MerchantPinResetUnmarkResetPin : (Services) -> Unit {
    override fun invoke(services: Services) {
        // This is the counterpart to MerchantPinResetMarkResetPin and writes false to the same reset-PIN
        // flag.
        services.preferences.saveIsMerchantResetPin(false)

    }

}
