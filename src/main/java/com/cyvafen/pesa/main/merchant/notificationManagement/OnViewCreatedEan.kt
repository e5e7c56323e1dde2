/*
 * Returns the ean from the services merchant privilege info, and a null ean throws
 * NullPointerException at the !! operator.
 */
package com.cyvafen.pesa.main.merchant.notificationManagement

import com.cyvafen.pesa.Services

internal object OnViewCreatedEan : (Services) -> String {
    override fun invoke(services: Services) : String {
        return services.getMerchantUserPrivilegeInfo.ean!!
    }
}
