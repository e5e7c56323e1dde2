/*
 * Returns the cached event category's name, throwing NullPointerException when no event category
 * is cached.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.Services

object ViewEventNameGetter : (Services) -> String? {
    override fun invoke(services: Services): String? {
        return services.getCachedEventCategory!!.eventName
    }
}
