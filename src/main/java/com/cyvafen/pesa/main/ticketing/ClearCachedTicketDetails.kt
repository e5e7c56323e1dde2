package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.Services

object ClearCachedTicketDetails : (Services) -> Unit {

    override fun invoke(fromServices: Services) {
        // Drops the cached ticket details list by setting it to null.
        fromServices.cachedTicketDetailsList = null
    }
}
