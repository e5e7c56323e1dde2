/*
 * Returns the file-upload variant of the cached ticket view list from Services, passing null
 * through without conversion.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.Services
import java.util.HashMap

object SetCalculatedAmountAndFeeMapListTicketViewListFileUpload : Function1<Services, List<HashMap<String, String>>?> {
    override fun invoke(services: Services): List<HashMap<String, String>>? {
        return services.getCachedTicketViewListFileUpload
    }
}
