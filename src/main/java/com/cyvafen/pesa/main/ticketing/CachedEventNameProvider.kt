/*
 * Reads the cached event's name from Services, giving null when no event is cached or the name
 * itself is null.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.Services

@PublishedApi
internal object CachedEventNameProvider : (Services) -> String? {
    override fun invoke(services: Services): String? {
        return services.getCachedEvent?.eventName
    }
}
