package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

object MerchantFragmentHandleMerchantResetPINError1 : (Services) -> Unit {
    override fun invoke(provider: Services) {
        // A reset-PIN failure overwrites the merchant info check period with an empty string.
        provider.preferences.saveMerchantInfoCheckPeriod("")

    }

}
