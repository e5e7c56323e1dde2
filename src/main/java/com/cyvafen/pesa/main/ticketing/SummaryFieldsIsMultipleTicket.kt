/*
 * Returns Services' cached multiple-ticket flag unchanged, giving null whenever the getter does.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.Services

object SummaryFieldsIsMultipleTicket : Function1<Services, Boolean?> {
    override fun invoke(services: Services): Boolean? {
        return services.getCachedIsMultipleTicket
    }
}
