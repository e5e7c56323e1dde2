/*
 * Gives the cached event's id as an Int, read from Services.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.Services

internal object SubmitPaymentEventId : (Services) -> Int {
    /**
     * The `!!` operators throw NullPointerException when no event is cached or its id is null.
     */
    override fun invoke(services: Services): Int = services.getCachedEvent!!.id!!.toInt()
}
