package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantInfo
import kotlin.jvm.internal.Ref

/**
 * Caches the merchant entity list of the updated response within [Services]
 * @param updatedResponse content to cache
 */
internal class CacheMerchantListInfo(
    private val updatedResponse: Ref.ObjectRef<ResponseMerchantInfo>
) : (Services) -> Unit {
    /**
     * The ref's element is read on each invoke, so a response assigned into the ref after
     * construction is the one cached.
     */
    override fun invoke(services: Services) {
        services.cachedMerchantListInfo = updatedResponse.element.entityList
    }
}
