/*
 * Assigns the whole held ResponseMerchantEntity to services.cachedMerchantUserPrivilege rather
 * than any single field of it.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantEntity

internal class SetCachedMerchantUserPrivilege(private val entity: ResponseMerchantEntity) :
    Function1<Services, Unit> {
    override fun invoke(services: Services) {
        services.cachedMerchantUserPrivilege = entity
    }
}
