/*
 * Returns the ticket view list cached in Services, the same property that
 * CalculatedTicketViewListProvider reads.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.Services
import java.util.HashMap

@PublishedApi
internal object CachedTicketViewListProvider : (Services) -> List<HashMap<String, String>> {
    override fun invoke(services: Services): List<HashMap<String, String>> {
        return services.getCachedTicketViewList
    }
}
