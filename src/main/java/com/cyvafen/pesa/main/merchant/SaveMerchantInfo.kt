/*
 * Hands the whole held ResponseMerchantEntity to preferences.saveMerchantInfo each time invoke
 * runs, not any single field.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantEntity

internal class SaveMerchantInfo(private val entity: ResponseMerchantEntity) :
    Function1<Services, Unit> {
    override fun invoke(services: Services) {
        services.preferences.saveMerchantInfo(entity)
    }
}
