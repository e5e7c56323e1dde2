package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantEntity

class SetCachedMerchantUserPrivilege(private val entity: ResponseMerchantEntity) : (Services) -> Unit {
    override fun invoke(services: Services) {
        // The whole entity object is cached as the privilege, not a single field.
        services.cachedMerchantUserPrivilege = entity
    }
}
