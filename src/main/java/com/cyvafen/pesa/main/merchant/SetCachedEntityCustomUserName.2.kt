package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantEntity

class SetCachedEntityCustomUserName(private val entity: ResponseMerchantEntity) : (Services) -> Unit {
    override fun invoke(services: Services) {
        // The name is read from the entity when invoke runs, not at construction.
        services.cachedEntityCustomUserName = entity.entityCustomUserName
    }
}
