package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantEntity

/**
 * Retrieves cached merchant info from user's SharedPreferences
 *
 * @return  ResponseMerchantEntity
 */
internal object RetrieveMerchantInfo : (Services) -> ResponseMerchantEntity {
    /**
     * Returns what is cached in preferences; no api call is made here.
     */
    override fun invoke(services: Services) = services.preferences.retrieveMerchantInfo()
}
