/*
 * Copies the held entity's entityCustomUserName into services.cachedEntityCustomUserName, so a
 * null name is cached as null.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantEntity

internal class SetCachedEntityCustomUserName(private val entity: ResponseMerchantEntity) :
    Function1<Services, Unit> {
    override fun invoke(services: Services) {
        services.cachedEntityCustomUserName = entity.entityCustomUserName
    }
}
