/*
 * Returns the cached file-upload ticket view list held by Services, where each entry is a map of
 * string keys to string values.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.Services
import java.util.HashMap

@PublishedApi
internal object CachedFileUploadTicketViewListProvider : (Services) -> List<HashMap<String, String>> {
    override fun invoke(services: Services): List<HashMap<String, String>> {
        return services.getCachedTicketViewListFileUpload
    }
}
