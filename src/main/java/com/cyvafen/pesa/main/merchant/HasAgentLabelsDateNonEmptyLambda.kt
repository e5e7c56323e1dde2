/*
 * Reads the stored agent screen labels date and returns true when it holds at least one character.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

internal object HasAgentLabelsDateNonEmptyLambda : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        val lastUpgradeDate = services.preferences.retrieveAgentScreenLabelsDate()
        return (lastUpgradeDate).length>0
    }
}
