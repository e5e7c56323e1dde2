package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantEntity

class SaveMerchantGuid(private val entity: ResponseMerchantEntity) : (Services) -> Unit {
    override fun invoke(services: Services) {
        // A null merchantGuid is saved as an empty string instead of failing.
        services.preferences.saveMerchantGuid(entity.merchantGuid ?: "")
    }
}
