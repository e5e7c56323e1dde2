/*
 * Switches to single-ticket mode and clears the view caches, ticketing items and cached product,
 * while leaving the file-upload flag and ticket list untouched.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.Services

val ChoosePaymentSingle: (services: Services) -> Unit = { services ->
    services.cachedIsMultipleTicket = false
    services.cachedTicketViewHashMap.clear()
    services.cachedTicketViewList.clear()
    services.cachedTicketViewListFileUpload.clear()
    services.cachedTicketingItemList = null
    services.cachedProduct = null
}
