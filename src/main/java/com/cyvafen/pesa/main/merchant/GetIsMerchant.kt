/*
 * Exposes the getIsMerchant flag held on Services as a function object.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

object GetIsMerchant : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.getIsMerchant
    }
}
