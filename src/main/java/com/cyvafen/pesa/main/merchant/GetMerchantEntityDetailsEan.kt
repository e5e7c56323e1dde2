/*
 * Returns the ResponseMerchantEntity read by preferences.retrieveMerchantInfo, or null, with no
 * network call or conversion in this step.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantEntity

internal object GetMerchantEntityDetailsEan : (Services) -> ResponseMerchantEntity? {
    override fun invoke(services: Services): ResponseMerchantEntity? {
        return services.preferences.retrieveMerchantInfo()
    }
}
