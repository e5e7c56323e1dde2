/*
 * Returns the shared ticketing state to its default, with both mode flags false and the ticket
 * list, view caches and items emptied; it matches ChoosePaymentMultiple except for the
 * multiple-ticket flag.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.Services

val ChoosePaymentReset: (services: Services) -> Unit = { services ->
    services.cachedIsMultipleTicket = false
    services.cachedIsFileUpload = false
    services.cachedTicketList = null
    services.cachedTicketViewHashMap.clear()
    services.cachedTicketViewList.clear()
    services.cachedTicketViewListFileUpload.clear()
    services.cachedTicketingItemList = null
}
