/*
 * Nulls the cached ticket list, leaving the other ticket caches as they are.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.Services

val ChoosePaymentClearList: (services: Services) -> Unit = { services -> services.cachedTicketList = null }
