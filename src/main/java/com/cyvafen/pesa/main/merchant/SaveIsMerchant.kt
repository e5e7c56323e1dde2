/*
 * Marks the user as a merchant by saving true in preferences.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

object SaveIsMerchant: (Services) -> Unit {
    override fun invoke(services: Services) =
        services.preferences.saveIsMerchant(true)

}
