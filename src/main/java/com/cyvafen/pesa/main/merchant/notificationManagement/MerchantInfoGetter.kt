/*
 * Loads the stored merchant entity through the Services preferences, so each call returns whatever
 * retrieveMerchantInfo currently gives.
 */
package com.cyvafen.pesa.main.merchant.notificationManagement

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantEntity

internal object MerchantInfoGetter : (Services) -> ResponseMerchantEntity {
    override fun invoke(services: Services): ResponseMerchantEntity {
        return services.preferences.retrieveMerchantInfo()
    }
}
