/*
 * Returns the super-agent flag held by Services, which can be null.
 */
package com.cyvafen.pesa.main.merchant.notificationManagement

import com.cyvafen.pesa.Services

internal object IsSuperAgent : (Services) -> Boolean? {
    override fun invoke(services: Services) : Boolean?{
        return services.getIsSuperAgent
    }
}
