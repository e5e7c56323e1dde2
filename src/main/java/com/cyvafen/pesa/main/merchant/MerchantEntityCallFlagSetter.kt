/*
 * Sets the shared services.cachedcallfromEngrafi flag to true each time it is invoked.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

internal object MerchantEntityCallFlagSetter : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedcallfromEngrafi = true
    }

}
