/*
 * Returns the cached file-upload ticket view list from Services as is, and returns null when the
 * getter yields null.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.Services
import java.util.HashMap

object SummaryFieldsTicketViewListFileUpload : Function1<Services, List<HashMap<String, String>>?> {
    override fun invoke(services: Services): List<HashMap<String, String>>? {
        return services.getCachedTicketViewListFileUpload
    }
}
