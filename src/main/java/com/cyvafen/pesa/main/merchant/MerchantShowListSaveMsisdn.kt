/*
 * Saves the entity's MSISDN to preferences as the merchant MSISDN.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantEntity

internal class MerchantShowListSaveMsisdn(
    private val entity: ResponseMerchantEntity
) : (Services) -> Unit {

    override fun invoke(services: Services) {
        // entityMsisdn must be non-null; a null value throws before anything is saved.
        services.preferences.saveMerchantMsisdn(entity.entityMsisdn!!)
    }
}
