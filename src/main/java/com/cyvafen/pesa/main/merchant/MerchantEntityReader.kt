/*
 * Loads the merchant entity kept in preferences as a function object, so callers must handle a
 * null result.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantEntity

internal object MerchantEntityReader : (Services) -> ResponseMerchantEntity? {
    override fun invoke(services: Services): ResponseMerchantEntity? =
        services.preferences.retrieveMerchantInfo()
}
