/*
 * Reads the cached event's id from Services; the !! throws NullPointerException when no event is
 * cached or its id is null.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.Services

@PublishedApi
internal object CachedEventIdProvider : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getCachedEvent?.id!!
    }
}
