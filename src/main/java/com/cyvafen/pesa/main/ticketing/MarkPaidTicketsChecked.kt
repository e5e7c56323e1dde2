/*
 * Sets isChecked to true on every entry in the cached paid ticket list; an empty list changes
 * nothing.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.Services

internal object MarkPaidTicketsChecked : (Services) -> Unit {
    override fun invoke(services: Services) {
        for (details in services.cachedPaiTicketList) {
            details.isChecked = true
        }
    }
}
