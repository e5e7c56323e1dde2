/*
 * Sets services.cachedIsSubscriber to false and touches no other field of services.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

internal object ResetSubscriber : Function1<Services, Unit> {
    override fun invoke(services: Services) {
        services.cachedIsSubscriber = false
    }
}
