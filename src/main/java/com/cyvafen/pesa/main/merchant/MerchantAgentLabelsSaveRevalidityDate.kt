/*
 * Saves the agent screen labels date as the current time plus 60 minutes, worked out afresh on
 * each invoke.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.addMinutesToDate
import java.util.Date

object MerchantAgentLabelsSaveRevalidityDate : (Services) -> Unit {
    override fun invoke(services: Services) {
        val reValidityPeriod = addMinutesToDate(60, Date())
        services.preferences.saveAgentScreenLabelsDate(reValidityPeriod)
    }

}
