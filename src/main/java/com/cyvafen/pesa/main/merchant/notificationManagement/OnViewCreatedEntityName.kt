/*
 * Returns the entityName from the services merchant privilege info unchanged, so callers must
 * handle null.
 */
package com.cyvafen.pesa.main.merchant.notificationManagement

import com.cyvafen.pesa.Services

internal object OnViewCreatedEntityName : (Services) -> String? {
    override fun invoke(services: Services) : String? {
        return services.getMerchantUserPrivilegeInfo.entityName
    }
}
