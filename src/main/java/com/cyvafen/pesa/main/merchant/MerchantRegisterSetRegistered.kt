package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

object MerchantRegisterSetRegistered : (Services) -> Unit {
    override fun invoke(services: Services) {
        // This is the success counterpart of MerchantRegisterErrorUnsetRegistered and marks the merchant as registered.
        services.preferences.saveIsMerchantRegistered(true)
    }

}
