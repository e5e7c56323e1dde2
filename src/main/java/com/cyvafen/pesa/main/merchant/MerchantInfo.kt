/*
 * Returns the ResponseMerchantEntity kept in preferences by retrieveMerchantInfo; it reads
 * services.preferences, not services.api.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantEntity

object MerchantInfo: (Services) -> ResponseMerchantEntity {
    override fun invoke(services: Services): ResponseMerchantEntity {
        return services.preferences.retrieveMerchantInfo()
    }
}
