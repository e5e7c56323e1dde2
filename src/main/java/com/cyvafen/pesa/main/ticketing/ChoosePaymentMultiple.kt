/*
 * Puts the shared Services state into multiple-ticket mode with file upload off, clearing the
 * ticket list, all three view caches and the ticketing items.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.Services

val ChoosePaymentMultiple: (services: Services) -> Unit = { services ->
    services.cachedIsMultipleTicket = true
    services.cachedIsFileUpload = false
    services.cachedTicketList = null
    services.cachedTicketViewHashMap.clear()
    services.cachedTicketViewList.clear()
    services.cachedTicketViewListFileUpload.clear()
    services.cachedTicketingItemList = null
}
