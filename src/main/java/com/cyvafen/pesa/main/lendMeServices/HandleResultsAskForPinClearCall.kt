/*
 * Sets cachedcallfromEngrafi on the supplied Services back to false when invoked.
 */
package com.cyvafen.pesa.main.lendMeServices

import com.cyvafen.pesa.Services

object HandleResultsAskForPinClearCall : (Services) -> Unit {
    override fun invoke(services: Services) {
        with(services) {
            cachedcallfromEngrafi = false
        }
    }
}
