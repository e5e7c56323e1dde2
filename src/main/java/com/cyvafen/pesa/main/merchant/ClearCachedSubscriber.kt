/*
 * Sets the cached subscriber flag in the given services to false.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

object ClearCachedSubscriber : (Services) -> Unit {
    override fun invoke(services: Services) =
            services.setCachedIsSubscriber(false)
}
