/*
 * Returns the merchant entity stored in preferences. It takes the whole Services holder so that
 * callers can pass it around as a function value.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantEntity

internal object ConfirmationMerchantInfo : (Services) -> ResponseMerchantEntity {
    override fun invoke(services: Services): ResponseMerchantEntity {
        return services.preferences.retrieveMerchantInfo()
    }
}
