/*
 * Returns the merchant entity held by services in getMerchantUserPrivilegeInfo, whereas
 * RetrieveMerchantInfo reads it from preferences.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantEntity

object MerchantUserPrivilegeInfo: Function1<Services, ResponseMerchantEntity?> {
    override fun invoke(services: Services): ResponseMerchantEntity? {
        return services.getMerchantUserPrivilegeInfo
    }
}
