package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

object MerchantPinResetMarkResetPin : (Services) -> Unit {
    override fun invoke(services: Services) {
        // On success the reset-PIN flag is set to true, and MerchantPinResetUnmarkResetPin writes false.
        services.preferences.saveIsMerchantResetPin(true)

    }

}
