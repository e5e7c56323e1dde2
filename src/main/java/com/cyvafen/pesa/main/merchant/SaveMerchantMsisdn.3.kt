package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantEntity

class SaveMerchantMsisdn(private val entity: ResponseMerchantEntity) : (Services) -> Unit {
    override fun invoke(services: Services) {
        // The !! throws a NullPointerException when entityMsisdn is null, so nothing is saved
        // then.
        services.preferences.saveMerchantMsisdn(entity.entityMsisdn!!)
    }
}
