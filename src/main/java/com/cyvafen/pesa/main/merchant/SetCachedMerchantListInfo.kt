package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantInfo

/**
 * Takes new merchant list details as ResponseMerchantInfo from backend and sets its entity list as cached one
 *
 * @param   updatedResponse    ResponseMerchantInfo
 *
 * @return  Unit
 */
internal  class  SetCachedMerchantListInfo(private val updatedResponse: ResponseMerchantInfo) : (Services) -> Unit {
    override fun invoke(services: Services) {
        // Only entityList is cached and other response fields are dropped; nothing is written to
        // preferences.
        services.cachedMerchantListInfo = updatedResponse.entityList
    }
}
