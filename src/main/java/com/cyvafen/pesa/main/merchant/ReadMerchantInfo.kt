package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantEntity

/**
 * Returns saved Merchant User Information entity
 * @return ResponseMerchantEntity
 */
internal object ReadMerchantInfo : (Services) -> ResponseMerchantEntity? {
    /**
     * The result is nullable, so callers must handle the case where no merchant entity is saved.
     */
    override fun invoke(services: Services) = services.preferences.retrieveMerchantInfo()
}
