package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

object MerchantRegisterErrorUnsetRegistered : (Services) -> Unit {
    override fun invoke(provider: Services) {
        // A registration failure writes false, matching the true written by MerchantRegisterSetRegistered.
        provider.preferences.saveIsMerchantRegistered(false)

    }

}
