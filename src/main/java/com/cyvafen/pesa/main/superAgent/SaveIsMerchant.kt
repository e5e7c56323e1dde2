/*
 * Always saves true as the merchant flag and never writes false.
 */
package com.cyvafen.pesa.main.superAgent

import com.cyvafen.pesa.Services

internal object SaveIsMerchant : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveIsMerchant(true)
    }
}
