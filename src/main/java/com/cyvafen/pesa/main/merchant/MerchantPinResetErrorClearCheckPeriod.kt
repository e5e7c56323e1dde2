package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

object MerchantPinResetErrorClearCheckPeriod : (Services) -> Unit {
    override fun invoke(provider: Services) {
        // On this error path the merchant info check period is overwritten with an empty string.
        provider.preferences.saveMerchantInfoCheckPeriod("")

    }

}
