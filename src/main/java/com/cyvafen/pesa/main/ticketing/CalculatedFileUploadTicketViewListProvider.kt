/*
 * Returns getCachedTicketViewListFileUpload from Services directly, the same property
 * CachedFileUploadTicketViewListProvider returns; no calculation happens here.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.Services
import java.util.HashMap

@PublishedApi
internal object CalculatedFileUploadTicketViewListProvider : (Services) -> List<HashMap<String, String>> {
    override fun invoke(services: Services): List<HashMap<String, String>> {
        return services.getCachedTicketViewListFileUpload
    }
}
