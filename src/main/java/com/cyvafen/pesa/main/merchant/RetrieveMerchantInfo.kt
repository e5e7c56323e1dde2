/*
 * Reads the merchant entity from preferences through retrieveMerchantInfo and returns it
 * unchanged, null included.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantEntity

object RetrieveMerchantInfo: Function1<Services, ResponseMerchantEntity?> {
    override fun invoke(services: Services): ResponseMerchantEntity? {
        return services.preferences.retrieveMerchantInfo()
    }
}
