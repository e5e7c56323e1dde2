/*
 * Saves the merchant flag as true, the same write that SaveIsMerchant makes.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

object SaveIsMerchantAgain : (Services) -> Unit{
    override fun invoke(services: Services) =
            services.preferences.saveIsMerchant(true)
}
