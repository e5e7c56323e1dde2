/*
 * Returns the ResponseMerchantEntity from preferences.retrieveMerchantInfo(), so callers that hold
 * only Services can reach the stored merchant data.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantEntity

internal object MerchantEntityInfoSelector : (Services) -> ResponseMerchantEntity {
    override fun invoke(services: Services) = services.preferences.retrieveMerchantInfo()
}
