/*
 * Copies the entity's custom user name into cachedEntityCustomUserName on Services; unlike the
 * savers beside it, it writes nothing to preferences.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantEntity

internal class MerchantShowListSaveEntityUserName(
    private val entity: ResponseMerchantEntity
) : (Services) -> Unit {

    override fun invoke(services: Services) {
        services.cachedEntityCustomUserName = entity.entityCustomUserName
    }
}
