package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantEntity

class SaveMerchantInfo(private val entity: ResponseMerchantEntity) : (Services) -> Unit {
    override fun invoke(services: Services) {
        // The full entity goes to preferences, which decide which of its fields are stored.
        services.preferences.saveMerchantInfo(entity)
    }
}
