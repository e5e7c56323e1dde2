package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

object MerchantFragmentHandleMerchantRegisterError3 : (Services) -> Unit {
    override fun invoke(provider: Services) {
        // A registration failure writes false, matching the true written by RegisterResponse1.
        provider.preferences.saveIsMerchantRegistered(false)

    }

}
