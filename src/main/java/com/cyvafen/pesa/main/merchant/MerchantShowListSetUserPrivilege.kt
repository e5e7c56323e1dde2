/*
 * Caches the whole merchant entity on Services as the merchant user privilege, overwriting
 * whatever was cached there before.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantEntity

internal class MerchantShowListSetUserPrivilege(
    private val entity: ResponseMerchantEntity
) : (Services) -> Unit {

    override fun invoke(services: Services) {
        services.cachedMerchantUserPrivilege = entity
    }
}
