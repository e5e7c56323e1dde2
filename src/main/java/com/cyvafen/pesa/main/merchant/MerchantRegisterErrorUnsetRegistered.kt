package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

object MerchantRegisterErrorUnsetRegistered : (Services) -> Unit {
    override fun invoke(services: Services) {
        // A registration failure writes false, matching the true written by MerchantRegisterSetRegistered.
        services.preferences.saveIsMerchantRegistered(false)

    }

}
