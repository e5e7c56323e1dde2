/*
 * Returns the cached event's id as an Int, throwing if either is null.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.Services

object RedeemTicketEventId : (Services) -> Int {
    override fun invoke(services: Services): Int =
        services.getCachedEvent!!.id!!.toInt()
}
