/*
 * Returns Services' cached ticket view list by reading the same getter as
 * SetCalculatedAmountAndFeeMapListTicketViewList.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.Services
import java.util.HashMap

object SetCalculatedAmountAndFeeTicketViewList : Function1<Services, List<HashMap<String, String>>?> {
    override fun invoke(services: Services): List<HashMap<String, String>>? {
        return services.getCachedTicketViewList
    }
}
