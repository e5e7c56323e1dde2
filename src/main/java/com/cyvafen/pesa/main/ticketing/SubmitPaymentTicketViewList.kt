/*
 * Exposes the cached ticket view list of Services as a function object, usable wherever a
 * Services-to-list lambda fits.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.Services

import java.util.HashMap

internal object SubmitPaymentTicketViewList : (Services) -> List<HashMap<String,String>> {
    override fun invoke(services: Services): List<HashMap<String,String>> = services.getCachedTicketViewList

}
