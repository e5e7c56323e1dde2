/*
 * Returns the MerchantUserListEmpty value held in the cached parameters, without reading
 * preferences.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.MerchantUserListEmpty

object GetMerchantUserListEmpty: (Services) -> MerchantUserListEmpty {
    override fun invoke(services: Services)=
            services.getCachedParameters.merchantUserListEmpty
}
