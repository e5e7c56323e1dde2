/*
 * Reads the stored agent screen labels date and returns true when that value is not null.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

internal object HasAgentLabelsDateLambda : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        val lastUpgradeDate = services.preferences.retrieveAgentScreenLabelsDate()
        return  lastUpgradeDate!=null
    }
}
