/*
 * Sets the cached subscriber flag on Services to false each time it is invoked.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

internal object MerchantOnResumeResetSubscriber : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedIsSubscriber = false
    }
}
