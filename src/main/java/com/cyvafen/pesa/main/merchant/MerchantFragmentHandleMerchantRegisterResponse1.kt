package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

object MerchantFragmentHandleMerchantRegisterResponse1 : (Services) -> Unit {
    override fun invoke(provider: Services) {
        // This is the success counterpart of RegisterError3 and marks the merchant as registered.
        provider.preferences.saveIsMerchantRegistered(true)
    }

}
