/*
 * Returns the cached virtual card's number, or an empty string when no card or number is cached.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

object DeleteVirtualCardNumber : (Services) -> String {

    override fun invoke(services: Services): String {
        return services.getCachedVirtualCard?.cardNumber ?: ""
    }
}
