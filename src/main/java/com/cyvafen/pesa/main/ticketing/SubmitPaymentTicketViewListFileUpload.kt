package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.Services

import java.util.HashMap

/**
 * Function object, so services can be passed wherever a Services-to-list lambda fits.
 */
internal object SubmitPaymentTicketViewListFileUpload : (Services) -> List<HashMap<String,String>> {
    override fun invoke(services: Services): List<HashMap<String,String>> = services.getCachedTicketViewListFileUpload
}
