/*
 * Clears the cachedcallfromEngrafi flag on Services by setting it to false.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

object MerchantEntityClearCallFromEngrafi : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedcallfromEngrafi = false
    }

}
