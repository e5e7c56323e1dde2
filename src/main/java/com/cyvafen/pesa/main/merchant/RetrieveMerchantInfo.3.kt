package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantEntity

/**
 * Nullable; callers must handle the case where no merchant info was returned.
 */
internal object RetrieveMerchantInfo : (Services) -> ResponseMerchantEntity? {
    override fun invoke(services: Services): ResponseMerchantEntity? = services.preferences.retrieveMerchantInfo()
}
