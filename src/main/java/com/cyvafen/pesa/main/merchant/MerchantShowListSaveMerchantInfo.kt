/*
 * Passes the whole merchant entity to preferences through saveMerchantInfo, with no field picking
 * or null handling done here.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantEntity

internal class MerchantShowListSaveMerchantInfo(
    private val entity: ResponseMerchantEntity
) : (Services) -> Unit {

    override fun invoke(services: Services) {
        services.preferences.saveMerchantInfo(entity)
    }
}
