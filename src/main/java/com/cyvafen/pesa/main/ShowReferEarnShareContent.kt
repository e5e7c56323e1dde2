/*
 * Returns the cached share content, or null when nothing is cached.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

object ShowReferEarnShareContent : (Services) -> String? {

    override fun invoke(services: Services): String? {
        return services.getCachedShareContent
    }

}
