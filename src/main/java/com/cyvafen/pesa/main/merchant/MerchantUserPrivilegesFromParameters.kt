/*
 * Returns the merchant user privileges list from the cached parameters unchanged, which is null
 * when that field is null.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.MerchantPrivileges

object MerchantUserPrivilegesFromParameters:  Function1<Services, List<MerchantPrivileges>?> {
    override fun invoke(services: Services): List<MerchantPrivileges>? {
        return services.getCachedParameters.merchantUserPrivileges
    }
}
