/*
 * Gives the cached event's id as an Int, throwing when either the event or its id is null.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.Services

val CategoryPriceDetailsEventId: (services: Services) -> Int = { services -> (services.getCachedEvent!!.id!!.toInt()) }
