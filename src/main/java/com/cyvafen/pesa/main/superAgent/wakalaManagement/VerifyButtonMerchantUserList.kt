/*
 * Returns services.getMerchantUserListInfo as is, reading it from Services at the moment of each
 * call, without copying or caching.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantUserListEntityDetails

internal object VerifyButtonMerchantUserList : (Services) -> ResponseMerchantUserListEntityDetails {
    override fun invoke(services: Services): ResponseMerchantUserListEntityDetails =
        services.getMerchantUserListInfo
}
