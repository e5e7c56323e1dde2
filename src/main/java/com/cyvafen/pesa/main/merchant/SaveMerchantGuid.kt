/*
 * Passes the held entity's merchantGuid to preferences.saveMerchantGuid; a null merchantGuid is
 * passed as an empty string.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantEntity

internal class SaveMerchantGuid(private val entity: ResponseMerchantEntity) :
    Function1<Services, Unit> {
    override fun invoke(services: Services) {
        services.preferences.saveMerchantGuid(entity.merchantGuid ?: "")
    }
}
