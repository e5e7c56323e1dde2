/*
 * Returns the merchant user privilege info, a ResponseMerchantEntity, exposed directly by the
 * given services.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantEntity

object GetMerchantUserPrivilegeInfo: (Services) -> ResponseMerchantEntity {
    override fun invoke(services: Services): ResponseMerchantEntity {
        return services.getMerchantUserPrivilegeInfo
    }
}
