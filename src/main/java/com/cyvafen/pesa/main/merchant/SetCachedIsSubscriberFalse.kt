/*
 * Sets the services' cached subscriber flag to false each time it is invoked.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

object SetCachedIsSubscriberFalse: Function1<Services, Unit> {
   
    override fun invoke(services: Services) {
        services.cachedIsSubscriber = false
    }
}
