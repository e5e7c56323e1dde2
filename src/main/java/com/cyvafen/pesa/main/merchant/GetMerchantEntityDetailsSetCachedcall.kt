/*
 * Sets the shared services.cachedcallfromEngrafi flag to true; nothing here resets it.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

internal object GetMerchantEntityDetailsSetCachedcall : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedcallfromEngrafi = true
    }
}
