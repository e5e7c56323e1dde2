package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.Services

/**
 * Returns the id of the cached event, parsed as an Int.
 *
 */
object CachedEventId : (Services) -> Int {

    override fun invoke(services: Services): Int {
        // Throws NullPointerException when no event is cached or its id is null.
        return services.getCachedEvent!!.id!!.toInt()
    }

}
