/*
 * Returns the cached file-upload ticket view list, the same getter
 * SetCalculatedAmountAndFeeMapListTicketViewListFileUpload reads, with null passed straight
 * through.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.Services
import java.util.HashMap

object SetCalculatedAmountAndFeeTicketViewListFileUpload : Function1<Services, List<HashMap<String, String>>?> {
    override fun invoke(services: Services): List<HashMap<String, String>>? {
        return services.getCachedTicketViewListFileUpload
    }
}
