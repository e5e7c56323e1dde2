/*
 * Marks the user as a merchant by saving true to preferences.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

internal object SaveIsMerchantLambda : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveIsMerchant(true)
    }
}
