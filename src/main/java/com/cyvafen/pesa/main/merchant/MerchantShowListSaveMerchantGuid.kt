/*
 * Saves the entity's merchant GUID to preferences.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantEntity

internal class MerchantShowListSaveMerchantGuid(
    private val entity: ResponseMerchantEntity
) : (Services) -> Unit {

    override fun invoke(services: Services) {
        // A null GUID is stored as an empty string instead of failing.
        services.preferences.saveMerchantGuid(entity.merchantGuid.orEmpty())
    }
}
