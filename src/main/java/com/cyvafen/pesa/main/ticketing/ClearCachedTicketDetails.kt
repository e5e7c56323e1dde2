/*
 * Sets the services' cached ticket details list to null, dropping any cached entries.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.Services

object ClearCachedTicketDetails : (Services) -> Unit {

    override fun invoke(services: Services) {
        services.cachedTicketDetailsList = null
    }
}
