/*
 * Returns the merchant flag from Services unchanged.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

object IsMerchant : (Services) -> Boolean {
    override fun invoke(services: Services) : Boolean{
        return services.getIsMerchant
    }
}
